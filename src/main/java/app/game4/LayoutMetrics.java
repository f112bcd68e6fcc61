/*
 * Immutable value holding a rectangle's position, size and origin point; all six floats are set
 * once in the constructor and read directly as public final fields.
 */
package app.game4;

public final class LayoutMetrics
{
    public final float x;
    public final float y;
    public final float width;
    public final float height;
    public final float originX;
    public final float originY;

    public LayoutMetrics(final float x, final float y, final float width, final float height, final float originX, final float originY)
    {
        this.x       = x;
        this.y       = y;
        this.width   = width;
        this.height  = height;
        this.originX = originX;
        this.originY = originY;
    }
}
