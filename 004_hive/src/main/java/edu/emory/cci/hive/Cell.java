/*
 * Plain holder pairing an image id with tile x and y coordinates.
 */
package edu.emory.cci.hive;

public class Cell {

    public Integer imageId;
    public Integer tileX;
    public Integer tileY;

    public Cell(Integer imageId, Integer tileX, Integer tileY) {
        this.imageId = imageId;
        this.tileX = tileX;
        this.tileY = tileY;
    }
}
