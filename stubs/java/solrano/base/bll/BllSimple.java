// Stand-in for the maker's base library (solrano.*), which cannot be had: only the members this app calls.
package solrano.base.bll;

/** A server answer holding one record. */
public class BllSimple extends BllObject {
	private static final long serialVersionUID = 1L;
}
