package DaldaRio;

import java.util.ArrayDeque;

/**
 * The pages of one table scan. In paged mode the keys are those the operation adds; otherwise (offset mode) a first
 * key starts paging by offset: keys "offset:limit" follow one another while each page comes back full.
 */
public class PagedPageProvider implements PageProvider {
	private final ArrayDeque<String> keys = new ArrayDeque<String>();
	private boolean paged;
	private boolean offsetMode;
	private int pageSize = 100;
	private int offset;

	public void setPaged(boolean paged) {
		this.paged = paged;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void addPage(String key) {
		if (paged) keys.add(key);
		else if (!offsetMode) {
			offsetMode = true;
			keys.add(offset + ":" + pageSize);
		}
	}

	/** The next key, given how many rows the last page gave; null when the scan is done. */
	String next(int lastPageRows) {
		if (offsetMode && keys.isEmpty() && lastPageRows >= pageSize) {
			offset += pageSize;
			keys.add(offset + ":" + pageSize);
		}
		return keys.poll();
	}

	/** The offset of an "offset:limit" key; the limit goes to limit[0]. */
	public static int parseOffset(String key, int[] limit) throws ServiceException {
		String[] p = StringUtils.split(key, ":");
		limit[0] = p.length > 1 ? StringUtils.parseInt(p[1]) : 100;
		return StringUtils.parseInt(p[0]);
	}
}
