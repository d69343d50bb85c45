// Stand-in for the ad loader's image library: what an image request yields.
package vendor.component.base.core.image;

public enum ResultType { BITMAP, RAW }
