/*
 * Holds an integer axis-aligned bounding box and maps its centre to a tile grid. The no-argument
 * constructor starts at opposite extremes so that HiveConvert6.findBB can widen it point by point
 * with min/max. The tile methods snap the midpoint down to a multiple of the tile size, and the
 * Pad variants zero-pad the result to ten characters.
 */
package edu.emory.cci.hive;

public class BB {

    public int minX, minY, maxX, maxY;
    
    public BB() {
        minX =  Integer.MAX_VALUE;
        minY =  Integer.MAX_VALUE;
        maxX =  Integer.MIN_VALUE;
        maxY =  Integer.MIN_VALUE;
    }
    
    public BB(int minX, int minY, int maxX, int maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }
    
    public int midX() {
        // Half the width is floored, so minX=10, maxX=15 gives 10 + floor(2.5) = 12.
        return minX +  (int) Math.floor((maxX-minX)/2f);
    }
    
    public int midY() {
        return minY + (int) Math.floor((maxY-minY)/2f);
    }
    
    public int tileX(int tileSize) {
        // Floors the midpoint to the tile boundary: midX 1300 with tileSize 512 gives
        // floor(2.54)*512 = 1024; a negative midpoint of -10 rounds down to -512.
        return (int) (Math.floor(midX()*1f/tileSize)*tileSize);
    }
    
    public int tileY(int tileSize) {
        return (int) (Math.floor(midY()*1f/tileSize)*tileSize);
    }
    
    public String tileXPad(int tileSize) {
        // Zero-padding to ten characters makes string order match numeric order for non-negative
        // tiles, for example 1024 becomes "0000001024".
        return String.format("%010d", tileX(tileSize));
    }
    
    public String tileYPad(int tileSize) {
        return String.format("%010d", tileY(tileSize));
    }
}
