/*
 * Turns a Board model into a set of drawable child entities. load adds a floor entity and a walls
 * entity, then walks every field and adds one entity per recognised local element, then adds one
 * entity per global XRay element. drawInternal draws nothing itself, so the board renders through
 * its children in the order they were added: floor, walls, field elements, then global elements.
 */
package com.elridor.terminal.entity;

import android.content.Context;

import com.elridor.terminal.model.board.Board;
import com.elridor.terminal.model.board.Field;
import com.elridor.terminal.model.board.GlobalBoardElement;
import com.elridor.terminal.model.board.LocalBoardElement;
import com.elridor.terminal.model.element.global.XRay;
import com.elridor.terminal.model.element.local.Conveyor;
import com.elridor.terminal.model.element.local.ConveyorSwitch;
import com.elridor.terminal.model.element.local.Door;
import com.elridor.terminal.model.element.local.DoorSwitch;
import com.elridor.terminal.model.element.local.FinishMarker;
import com.elridor.terminal.model.element.local.IceField;
import com.elridor.terminal.model.element.local.RotationConveyor;
import com.elridor.terminal.model.element.local.SingleDamage;
import com.elridor.terminal.model.element.local.Spinner;
import com.elridor.terminal.model.element.local.StartMarker;
import com.elridor.terminal.model.element.local.Trap;
import com.elridor.terminal.model.element.local.XRayTurret;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class BoardEntity extends AbstractEntity {

    private final Board board;

    public BoardEntity(Board board) {
        this.board = board;
    }

    @Override
    public void load(Context context, GL10 gl) {
        // Floor and walls are added first so they are drawn before the elements placed on the
        // fields.
        addEntity(new FloorEntity(board));
        addEntity(new WallsEntity(board));
        // The outer loop runs over x and the inner over y, so elements are added column by column:
        // (0,0), (0,1), and so on, then (1,0).
        for(int x = 0; x < board.getWidth(); x++) {
            for(int y = 0; y < board.getHeight(); y++) {
                Field field = board.getField(x, y);
                List<LocalBoardElement> fieldElements = field.getAllLocalBoardElements();
                // A field may hold several local elements; elements of types not matched below get
                // no entity and are not drawn.
                for (LocalBoardElement element : fieldElements) {
                    // The tests run in order and the first match wins. RotationConveyor is tested
                    // before Conveyor, so an element that matches both gets only the rotation
                    // entity.
                    if(element instanceof XRayTurret) {
                        addEntity(new XRayTurretEntity((XRayTurret)element));
                    } else if(element instanceof FinishMarker) {
                        addEntity(new FinishEntity((FinishMarker)element));
                    } else if(element instanceof StartMarker) {
                        addEntity(new StartMarkerEntity((StartMarker)element));
                    } else if(element instanceof RotationConveyor) {
                        addEntity(new RotationConveyorEntity((RotationConveyor)element));
                    } else if(element instanceof Conveyor) {
                        addEntity(new ConveyorEntity((Conveyor)element));
                    } else if(element instanceof ConveyorSwitch) {
                        addEntity(new ConveyorSwitchEntity((ConveyorSwitch)element));
                    } else if(element instanceof Door) {
                        addEntity(new DoorEntity((Door)element));
                    } else if(element instanceof DoorSwitch) {
                        addEntity(new DoorSwitchEntity((DoorSwitch)element));
                    } else if(element instanceof SingleDamage) {
                        addEntity(new SingleDamageEntity((SingleDamage)element));
                    } else if(element instanceof Spinner) {
                        addEntity(new SpinnerEntity((Spinner)element));
                    } else if(element instanceof Trap) {
                        addEntity(new TrapEntity((Trap)element));
                    } else if(element instanceof IceField) {
                        addEntity(new IceEntity((IceField)element));
                    }
                }
            }
        }
        // Global elements are added after all field elements, so they are drawn last; only XRay
        // gets an entity.
        List<GlobalBoardElement> globalBoardElements = board.getGlobalBoardElements();
        for (GlobalBoardElement globalBoardElement : globalBoardElements) {
            if(globalBoardElement instanceof XRay){
                addEntity(new XRayEntity((XRay) globalBoardElement));
            }
        }
    }

    @Override
    protected boolean drawInternal(GL10 gl) {
        // draw nothing, children will be drawn in super class
        return false;
    }
}
