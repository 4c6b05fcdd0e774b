/*
 * Shares one static AreaData slot that code in the package can set and read.
 */
package unnamed;

/**
 * The pre-rendered overview of the map that drawOverviewImage shows over the scene; none by default.
 */
public class OverviewHolder {
   static AreaData overview;
}
