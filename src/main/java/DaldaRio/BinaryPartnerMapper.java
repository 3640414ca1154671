/*
 * Returns the other member of a fixed pair of columns, matched through ColumnMatcher rather than
 * by identity. first is tested before second, and no match gives null.
 */
package DaldaRio;

class BinaryPartnerMapper {
	final PlaceholderColumn first;
	final PlaceholderColumn second;
	
	public BinaryPartnerMapper(PlaceholderColumn first, PlaceholderColumn second) {
		this.first = first;
		this.second = second;
	}
	
	public PlaceholderColumn getPartner(PlaceholderColumn in) {
		if (ColumnMatcher.matches(in, first)) {
			return second;
		}
		if (ColumnMatcher.matches(in, second)) {
			return first;
		}
		return null;
	}
}
