/*
 * Constructs board elements and adds them to the single Board given to the constructor.
 * Controllable elements are wired to shared state. Each Conveyor and RotationConveyor is
 * registered with one ConveyorDirection, which each ConveyorSwitch also receives. Each Door is
 * registered with one DoorStatePropagator, which each DoorSwitch receives. Switches only reach the
 * doors and conveyors made by the same LevelUtil instance, because a second instance starts its
 * own separate state. The remaining helpers just build an element and add it at (x, y).
 */
package com.elridor.terminal.model.level;

import com.elridor.terminal.model.board.Board;
import com.elridor.terminal.model.board.Orientation;
import com.elridor.terminal.model.board.Rotation;
import com.elridor.terminal.model.element.global.XRay;
import com.elridor.terminal.model.element.local.Conveyor;
import com.elridor.terminal.model.element.local.ConveyorDirection;
import com.elridor.terminal.model.element.local.ConveyorSwitch;
import com.elridor.terminal.model.element.local.Door;
import com.elridor.terminal.model.element.local.DoorStatePropagator;
import com.elridor.terminal.model.element.local.DoorSwitch;
import com.elridor.terminal.model.element.local.FinishMarker;
import com.elridor.terminal.model.element.local.IceField;
import com.elridor.terminal.model.element.local.RotationConveyor;
import com.elridor.terminal.model.element.local.SingleDamage;
import com.elridor.terminal.model.element.local.Spinner;
import com.elridor.terminal.model.element.local.StartMarker;
import com.elridor.terminal.model.element.local.Trap;
import com.elridor.terminal.model.element.local.XRayTurret;

/**
 * Util class for all sorts of level design convenience.
 *
 */
public class LevelUtil {

	/**
	 * Target of every add call; final, so one instance always fills exactly one board.
	 */
	private final Board board;

	/**
	 * Created once per LevelUtil and shared by all conveyors, rotation conveyors and conveyor
	 * switches this instance makes.
	 */
	private final ConveyorDirection conveyorDirection;

	/**
	 * Created once per LevelUtil and shared by all doors and door switches this instance makes.
	 */
	private final DoorStatePropagator doorState;

	public LevelUtil(Board board) {
		super();
		this.board = board;

		conveyorDirection = new ConveyorDirection();
		doorState = new DoorStatePropagator();
	}

	public void addStartMarker(int x, int y) {
		board.addLocalBoardElement(x, y, new StartMarker());
	}

	public void addFinishMarker(int x, int y) {
		board.addLocalBoardElement(x, y, new FinishMarker());
	}

	/**
	 * Package-private, unlike most helpers. It places a local turret and also a global XRay built
	 * from the board and the same coordinates and orientation, so the pair always share one
	 * position and facing.
	 */
	void addXRayTurret(int x, int y, Orientation orientation) {
		board.addLocalBoardElement(x, y, new XRayTurret(orientation));
    board.addGlobalBoardElement(new XRay(board, x, y, orientation));

	}

	/**
	 * Add a {@link Door} to the board.
	 * 
	 * @param x
	 *            the x coordinate of its position
	 * @param y
	 *            the y coordinate of its position
	 * @param orientation
	 *            the orientation.
	 * @param open
	 *            whether the door is open on creation.
	 */
	public void addDoor(int x, int y, Orientation orientation, boolean open) {
		Door door = new Door(orientation, open);
		// A switch keeps the propagator object itself, so a door registered here is tied to
		// switches added before or after it on this instance.
		doorState.addDoorSwitchListener(door);
		board.addLocalBoardElement(x, y, door);
	}

	/**
	 * Add a {@link DoorSwitch} to the board.
	 * 
	 * @param x
	 *            the x coordinate
	 * @param y
	 *            the y coordinate
	 */
	public void addDoorSwitch(int x, int y) {
		// The switch gets the shared propagator rather than a particular door.
		board.addLocalBoardElement(x, y, new DoorSwitch(doorState));
	}

	public void addConveyorSwitch(int x, int y) {
		board.addLocalBoardElement(x, y, new ConveyorSwitch(conveyorDirection));
	}

	public void addConveyor(int x, int y, Orientation orientation) {
		Conveyor conveyor = new Conveyor(orientation);
		// Regardless of placement order, this conveyor is tied to every ConveyorSwitch from this
		// instance through the shared direction object.
		conveyorDirection.addListener(conveyor);
		board.addLocalBoardElement(x, y, conveyor);
	}

	public void addSingleDamage(int x, int y) {
		board.addLocalBoardElement(x, y, new SingleDamage());
	}

	public void addRotationConveyor(int x, int y, Orientation entryOrientation, Orientation exitOrientation) {
		RotationConveyor rotationConveyor = new RotationConveyor(entryOrientation, exitOrientation);
		// A rotation conveyor is registered with the same direction object as a straight one.
		conveyorDirection.addListener(rotationConveyor);
		board.addLocalBoardElement(x, y, rotationConveyor);
	}

	public void addSpinner(int x, int y, Rotation rotation) {
		// Spinners, traps, ice, damage fields and markers receive no shared state.
		board.addLocalBoardElement(x, y, new Spinner(rotation));
	}

  public void addTrap(int x, int y) {
    board.addLocalBoardElement(x, y, new Trap());
  }

  public void addIce(int x, int y) {
    board.addLocalBoardElement(x, y, new IceField());
  }

}
