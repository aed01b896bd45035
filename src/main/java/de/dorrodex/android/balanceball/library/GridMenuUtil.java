/*
 * Maps between grid cells and pixel positions for a menu of equally sized fields laid over a width
 * by height area, centring an icon in each field.
 */
package de.dorrodex.android.balanceball.library;

public class GridMenuUtil {
    private int width, height, iconWidth, iconHeight, rows, columns;

    public GridMenuUtil(int width, int height, int iconWidth, int iconHeight, int rows, int columns) {
        this.width = width;
        this.height = height;
        this.iconHeight = iconHeight;
        this.iconWidth = iconWidth;
        this.rows = rows;
        this.columns = columns;
    }

    /**
     * Uses integer math and returns {x, y}. With width 480, columns 4 and iconWidth 64 the field
     * width is 120, so column 2 gives 60 - 32 + 240 = 268.
     */
    public int[] getCoordinates(int aRow, int aColumn) {
        int[] coords = new int[2];
        int[] fieldSize = this.getFieldSize();
        coords[0] = fieldSize[0] / 2 - this.iconWidth / 2 + fieldSize[0] * aColumn;
        coords[1] = fieldSize[1] / 2 - this.iconHeight / 2 + fieldSize[1] * aRow;
        return coords;
    }

    private int[] getFieldSize() {
        int[] size = new int[2];
        size[0] = this.width / this.columns;
        size[1] = this.height / this.rows;
        return size;
    }

    /**
     * Inverse lookup that returns {column, row}: x 300 with a field width of 120 gives column 2.
     */
    public int[] getFieldPosition(int x, int y) {
        int[] pos=new int[2];
        int[] size=this.getFieldSize();
        pos[0]=x/size[0];
        pos[1]=y/size[1];
        return pos;
    }
}
