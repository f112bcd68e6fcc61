/*
 * Lets the tween engine animate scene2d actors by reading and writing a small float array per
 * tween type: position, center position, scale, rotation, alpha or RGB tint. getValues fills the
 * array and returns how many slots it used, and setValues applies the same slots back. Both
 * switches must therefore agree on slot order and count for each type.
 */
package tk.teldenia.squatris.util.accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorAccessor implements TweenAccessor<Actor> {
    // the various tween types we support
    public static final int POSITION = 1;
    public static final int POSITION_CENTERED = 2;
    public static final int SCALE = 3;
    public static final int ROTATION = 4;
    public static final int ALPHA = 5;
    public static final int TINTING = 6;
    @Override
    public int getValues(Actor target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case POSITION: returnValues[0] = target.getX();
                returnValues[1] = target.getY(); return 2;
            // The center comes from the current size, so an actor at x=10 with width 40 reports
            // 30.
            case POSITION_CENTERED: returnValues[0] = target.getX() + target.getWidth() / 2;
                returnValues[1] = target.getY() + target.getHeight() / 2; return 2;
            case SCALE: returnValues[0] = target.getScaleX();
                returnValues[1] = target.getScaleY(); return 2;
            case ROTATION: returnValues[0] = target.getRotation(); return 1;
            case ALPHA: returnValues[0] = target.getColor().a; return 1;
            case TINTING: returnValues[0] = target.getColor().r;
                returnValues[1] = target.getColor().g;
                returnValues[2] = target.getColor().b; return 3;
            default: throw new IllegalArgumentException("wrong tweenType");
        }
    }

    @Override
    public void setValues(Actor target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case POSITION: target.setPosition(newValues[0], newValues[1]); break;
            // Reverses that with the current width and height, so setting center 50 on a width-40
            // actor puts x at 30. A size change during the tween moves the corner.
            case POSITION_CENTERED: target.setPosition(
                        newValues[0] - target.getWidth() / 2,
                        newValues[1] - target.getHeight() / 2); break;
            case SCALE: target.setScale(newValues[0], newValues[1]); break;
            case ROTATION: target.setRotation(newValues[0]); break;
            // Alpha and tint each change only their own channels and keep the rest of the actor's
            // color.
            case ALPHA: Color color = target.getColor(); color.set(color.r, color.g, color.b, newValues[0]); target.setColor(color); break;
            case TINTING: Color color2 = target.getColor(); color2.set(newValues[0], newValues[1], newValues[2], color2.a); target.setColor(color2); break;
            default: throw new IllegalArgumentException("wrong tweenType");
        }
    }
}
