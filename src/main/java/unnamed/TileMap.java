/*
 * Declares queries over a tile grid: whole two-dimensional int arrays, int rows and spans chosen
 * by one int, AnimatedTexture lookups by one or two ints, and boolean tests by position or index.
 * As an interface it fixes only these signatures, so each implementation decides the valid ranges
 * and what an empty or absent tile returns.
 */
package unnamed;

public interface TileMap {

    int[][] getGrid();

    AnimatedTexture getTile(int col, int row);

    int getStride(int bank);

    int getTileCount(int rows);

    int[] getRow(int rows);

    int[][] getCells();

    boolean isBlocked(int x, int y);

    boolean isEmpty(int x);

    int[] getColumn(int rows);

    boolean hasFlag(int columns);

    boolean isVisible(int rows);

    int[] getNeighbors(int rows);

    int getIndex(int t);

    int[] getSpan(int tile);

    int[][] getLayers();

    int[] getOffsets(int offset);

    AnimatedTexture getTileAt(int col);

    AnimatedTexture getTopTile(int local);

    int[] getBounds(int bank);

    int[][] getBuffer(byte b);

    boolean isSolid(int rows);

    int[] getHits(int columns, byte b);

    int getCost(int col, int col2);

    int getLevel(int bank);

    AnimatedTexture getTileFor(int col);

    boolean canMove(int col, int col2);

    boolean isLocked(int cols);

    int getSize();

    boolean isPassable(int col);

    boolean isOpen(int local);

    int getHeight();
}
