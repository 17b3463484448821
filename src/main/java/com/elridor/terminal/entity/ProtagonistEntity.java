/*
 * Renders the player figure as an animated MD2 model and keeps it in step with the game model. The
 * constructor registers as movement and mortality listener on the protagonist and places the
 * translate and rotate animations at its current cell and facing. load builds the MD2 controller
 * and the normal and death textures. Each move or rotation callback configures an eased
 * translation or a linear rotation lasting TimeConst.getProtagonistMovement(), picks a matching
 * MD2 frame range and plays a random move sound. drawInternal applies both animations before
 * rendering. Every call that reaches md2Controller, the callbacks included, must come after load,
 * since the controller is only created there.
 */
package com.elridor.terminal.entity;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.elridor.terminal.R;
import com.elridor.terminal.SoundManager;
import com.elridor.terminal.anim.RotateAnimation;
import com.elridor.terminal.anim.TranslateAnimation;
import com.elridor.terminal.model.board.Movable;
import com.elridor.terminal.model.board.MovableListener;
import com.elridor.terminal.model.board.Orientation;
import com.elridor.terminal.model.board.Rotation;
import com.elridor.terminal.model.game.MortalListener;
import com.elridor.terminal.model.game.Protagonist;
import com.elridor.terminal.model.game.TimeConst;
import com.elridor.terminal.texture.TextureManager;
import com.elridor.terminal.util.FrameRange;
import com.elridor.terminal.util.MD2Controller;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class ProtagonistEntity extends AbstractEntity implements MovableListener, MortalListener {

    private static final float Z_OFFSET = 0.0f; 
    /**
     * Added to cell coordinates so the figure stands at the centre of its cell: cell (2, 3) is
     * drawn at (2.5, 3.5).
     */
    private static final float FIELD_OFFSET = 0.5f;
    
    // leaning forward
    public static final FrameRange LEAN_FORWARD = new FrameRange(1, 18);
    // looking left
    public static final FrameRange LOOK_LEFT = new FrameRange(18, 35);
    // looking right
    public static final FrameRange LOOK_RIGHT = new FrameRange(35, 53);
    
    public static final FrameRange CHEER_1 = new FrameRange(53, 97);
    public static final FrameRange CHEER_2 = new FrameRange(97, 139);
    public static final FrameRange CHEER_3 = new FrameRange(139, 196);
    
    public static final FrameRange DAMAGE_1 = new FrameRange(196, 214);
    public static final FrameRange DAMAGE_2 = new FrameRange(214, 232);
    public static final FrameRange DAMAGE_3 = new FrameRange(232, 250);
    
    public static final FrameRange DEATH_1 = new FrameRange(251, 266);
    public static final FrameRange DEATH_2 = new FrameRange(268, 293);
    
    public static final FrameRange[] CHEERS = new FrameRange[] { CHEER_1, CHEER_2, CHEER_3 };
    /**
     * damageReceived indexes this at random, so each of its three ranges is equally likely.
     */
    public static final FrameRange[] DAMAGES = new FrameRange[] { DAMAGE_1, DAMAGE_2, DAMAGE_3 };
    public static final FrameRange[] DEATHS = new FrameRange[] { DEATH_1, DEATH_2 };

    private final Protagonist protagonist;
    private final TranslateAnimation translateAnimation;
    private final RotateAnimation rotateAnimation;
    private Random random;
    private String[] moveSounds;
    private MD2Controller md2Controller;
    private int texturePointer;
    private int textureDeathPointer;

    public ProtagonistEntity(final Protagonist protagonist) {
        this.protagonist = protagonist;
        protagonist.addMovableListener(this);
        protagonist.addMortalListener(this);
        
        translateAnimation = new TranslateAnimation(new DecelerateInterpolator());
        rotateAnimation = new RotateAnimation(new LinearInterpolator());
        
        initAnimations();
        initSounds();
    }

    private void initSounds() {
        random = new Random();
        moveSounds = new String[]{SoundManager.PROT_MOVE_1, SoundManager.PROT_MOVE_2};
    }

    private void initAnimations() {
        float curX = protagonist.getX() + FIELD_OFFSET; 
        float curY = protagonist.getY() + FIELD_OFFSET;
        
        // Starting position, so the figure shows at its cell before any move has been animated.
        translateAnimation.setCoords(curX, curY, Z_OFFSET);
            
        int curAngle = protagonist.getOrientation().getAngle();
        rotateAnimation.setAngle(curAngle);
    }

    @Override
    public void load(Context context, GL10 gl) {
        md2Controller = new MD2Controller(context, gl, R.raw.prot2);
        md2Controller.setLoopAnimation(false);
        TextureManager textureManager = TextureManager.getInstance();
        texturePointer = textureManager.getTexture(context, gl, "prot2.jpg");
        textureDeathPointer = textureManager.getTexture(context, gl, "prot_dead.jpg");
        
        rotateAnimation.setAngle(protagonist.getOrientation().getAngle());
    }

    @Override
    public boolean drawInternal(GL10 gl) {
        gl.glPushMatrix();
        
        // Translation comes first and rotation second, so the figure turns about its own cell
        // centre rather than the board origin.
        translateAnimation.translate(gl);
        rotateAnimation.rotate(gl);
        
        // Culling is off while the model draws, so its faces show whichever way they wind; it is
        // back on before the children draw.
        gl.glDisable(GL10.GL_CULL_FACE);
        gl.glTranslatef(0f, -1.0f, 0.0f);
        
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texturePointer);
        md2Controller.render();

        gl.glEnable(GL10.GL_CULL_FACE);
        // Children draw inside the pushed matrix, so they follow the figure's position and turn.
        drawChildren(gl);
        gl.glPopMatrix();

        return true;
    }

    @Override
    public void movableMoved(Movable movable, int originX, int originY) {
        // Runs from the old cell centre to the new one, easing out through DecelerateInterpolator.
        translateAnimation.configureAnimation(originX + FIELD_OFFSET, originY + FIELD_OFFSET, Z_OFFSET, 
                movable.getX() + FIELD_OFFSET, movable.getY() + FIELD_OFFSET, Z_OFFSET, TimeConst.getProtagonistMovement());

        Orientation opposite = movable.getOrientation().getOpposite();

        // Compares the origin with one step back from the new cell, against the facing. A match on
        // both axes, a move forward, plays LEAN_FORWARD.
        if(movable.getX() + opposite.getPosAdjustmentX() == originX && 
           movable.getY() + opposite.getPosAdjustmentY() == originY) {
            // Example: if the opposite facing adjusts by (0, -1) and the move went from (2, 3) to
            // (2, 4), then 2 + 0 = 2 and 4 - 1 = 3 match the origin and this plays; a sideways or
            // backward move plays no lean.
            playMD2Animation(LEAN_FORWARD);
        }
            
        playMoveSound();
    }

    @Override
    public void movableRotated(Movable movable, Orientation origin, Rotation rotation) {
        // The target is not wrapped: an origin angle of 270 with a rotation of 90 degrees animates
        // from 270 to 360.
        int targetAngle = origin.getAngle() + rotation.getDegrees();
        rotateAnimation.configureAnimation(origin.getAngle(), targetAngle, TimeConst.getProtagonistMovement());
            
        // Reverse rotations share the look animation of their plain direction; a rotation matching
        // none of the four keeps the current frames.
        if (Rotation.CW.equals(rotation) || Rotation.REVERSE_CW.equals(rotation)) {
            playMD2Animation(LOOK_RIGHT);
        } else if (Rotation.CCW.equals(rotation) || Rotation.REVERSE_CCW.equals(rotation)) {
            playMD2Animation(LOOK_LEFT);
        }
        
        playMoveSound();
    }
    
    private void playMoveSound() {
        SoundManager.getInstance().playSound(moveSounds[random.nextInt(moveSounds.length)]);
    }
    
    /**
     * Play another MD2Animation for the protagonist.
     * @param frameRange new animation
     */
    public void playMD2Animation(FrameRange frameRange) {
        md2Controller.setFrameRange(frameRange);
    }
    
    /**
     * Define how long a md2 frame should take.
     * @param frameDuration duration of a single frame
     */
    public void setMD2FrameDuration(float frameDuration) {
        md2Controller.setFrameDuration(frameDuration);
    }

    /**
     * Define the default pose for the animation engine.
     */
    public void setDefaultPose(int start, int end) {
        md2Controller.setDefault(start, end);
    }

    public void playRotationAnimation(float angle, long duration) {
        int curAngle = protagonist.getOrientation().getAngle();
        // Starts from the facing held in the model rather than the angle on screen, and ends at
        // that facing plus angle.
        rotateAnimation.configureAnimation(curAngle, curAngle + angle, duration);
    }

    @Override
    public void damageReceived(int amount) {
        SoundManager.getInstance().playSound(SoundManager.DAMAGE_RECEIVED);
        playMD2Animation(DAMAGES[random.nextInt(DAMAGES.length)]);
    }

    @Override
    public void healingReceived(int amount) {
        // nothing happens
    }

    public void setDeathTexture() {
        // Takes effect from the next draw; the death texture is only fetched in load, so this must
        // follow it.
        texturePointer = textureDeathPointer;
    }
}
