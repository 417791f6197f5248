package MelleZa;

/**
 * Represents a region on a screen.
 * These can be hit-tested, and used for handling
 * keys, etc.
 */
public class ScreenRegion {

	private int regionId, left, top, right, bottom;

	/**
	 * Hit tests the region
	 */
	public int hitTest(int x, int y) {
		if (x < left || x >= right) {
			return -1;
		}
		if (y < top || y >= bottom) {
			return -1;
		}
		return regionId;
	}

	/***
	 * Sets up the screen region
	 */
	public void setRegion(int id, int l, int t, int r, int b) {
		left = l;
		top = t;
		right = r;
		bottom = b;
		regionId = id;
	}
}
