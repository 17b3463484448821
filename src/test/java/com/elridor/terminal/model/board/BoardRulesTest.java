/*
 * Exercises movement and board-element rules on an empty 4 by 4 Board, with elements added through
 * LevelUtil. A move is made by step: the protagonist records a direction at LOW priority, then
 * board.moveMovable applies it, running arrival effects such as switches and spinners.
 * BoardElementsPhase and HealthPhase are then executed by hand to play the element and damage
 * parts of a round. Door and conveyor switches flip group state held on the board, which
 * setDoorState and setConveyorState put back, and the board keeps that wiring through Java
 * serialization.
 */
package com.elridor.terminal.model.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elridor.terminal.model.element.global.XRay;
import com.elridor.terminal.model.element.local.Conveyor;
import com.elridor.terminal.model.element.local.Door;
import com.elridor.terminal.model.element.local.DoorSwitch;
import com.elridor.terminal.model.element.local.DoorSwitchListener;
import com.elridor.terminal.model.element.local.RotationConveyor;
import com.elridor.terminal.model.element.local.Trap;
import com.elridor.terminal.model.game.Protagonist;
import com.elridor.terminal.model.game.phase.BoardElementsPhase;
import com.elridor.terminal.model.game.phase.HealthPhase;
import com.elridor.terminal.model.level.LevelUtil;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The rules a round rests on, on small boards built the way the levels build theirs.
 */
public class BoardRulesTest {

    /**
     * JUnit creates a new instance for every test, so each test starts from its own empty board;
     * levelUtil adds its elements to this board.
     */
    private final Board board = new Board(4, 4);
    private final LevelUtil levelUtil = new LevelUtil(board);

    /**
     * Asserts nothing itself: a refused move leaves the position unchanged, which callers check
     * with assertAt.
     */
    private static void step(Board board, Protagonist protagonist, Orientation direction) {
        protagonist.move(direction, Priority.LOW);
        board.moveMovable(protagonist, 0);
    }

    private static void assertAt(Protagonist protagonist, int x, int y, Orientation orientation) {
        assertEquals(x, protagonist.getX());
        assertEquals(y, protagonist.getY());
        assertEquals(orientation, protagonist.getOrientation());
    }

    @Test
    public void wallsDoorsDisabledFieldsAndTheEdgeStopMoves() {
        board.addWall(1, 1, Orientation.EAST);
        levelUtil.addDoor(1, 1, Orientation.NORTH, false);
        board.disableField(0, 1);
        // The first argument is health points, as the trap test starting at 9 shows; then x, y and
        // facing. From (1,1), east is walled, north has a closed door and west, (0,1), is
        // disabled.
        Protagonist protagonist = new Protagonist(1, 1, 1, Orientation.NORTH);

        step(board, protagonist, Orientation.EAST);
        step(board, protagonist, Orientation.NORTH);
        step(board, protagonist, Orientation.WEST);
        // Steps change position, never facing: the protagonist still faces north after three
        // refused moves.
        assertAt(protagonist, 1, 1, Orientation.NORTH);
        step(board, protagonist, Orientation.SOUTH);
        step(board, protagonist, Orientation.SOUTH);
        // The first step south reaches (1,0); the second would leave the board at y = -1 and is
        // refused.
        assertAt(protagonist, 1, 0, Orientation.NORTH);

        // The wall and the door block their side from the neighbour as well.
        Protagonist east = new Protagonist(1, 2, 1, Orientation.WEST);
        step(board, east, Orientation.WEST);
        Protagonist north = new Protagonist(1, 1, 2, Orientation.SOUTH);
        // Moving south from (1,2) meets the door on the north side of (1,1); the westward move
        // from (2,1) meets the wall on its east side.
        step(board, north, Orientation.SOUTH);
        assertAt(east, 2, 1, Orientation.WEST);
        assertAt(north, 1, 2, Orientation.SOUTH);
    }

    @Test
    public void conveyorsCarryAndRotationConveyorsTurn() {
        levelUtil.addConveyor(1, 0, Orientation.EAST);
        levelUtil.addRotationConveyor(2, 0, Orientation.WEST, Orientation.NORTH);
        Protagonist protagonist = new Protagonist(1, 0, 0, Orientation.EAST);

        step(board, protagonist, Orientation.EAST);
        assertAt(protagonist, 1, 0, Orientation.EAST);
        // The phase returns true because it moved the protagonist: the conveyor at (1,0) carries
        // it east onto (2,0), entering from the west, the bend's entry side.
        assertTrue(new BoardElementsPhase().execute(board, protagonist, 0));
        // Carried in through the entry side, it turns with the bend.
        assertAt(protagonist, 2, 0, Orientation.NORTH);
        new BoardElementsPhase().execute(board, protagonist, 0);
        // On (2,0) the bend now carries it north to (2,1).
        assertAt(protagonist, 2, 1, Orientation.NORTH);
        // (2,1) holds no element, so the phase reports that nothing moved.
        assertFalse(new BoardElementsPhase().execute(board, protagonist, 0));

        // Entered through another side, it only carries.
        step(board, protagonist, Orientation.SOUTH);
        // The step south from (2,1) enters the bend through its north side, and the facing stays
        // NORTH.
        assertAt(protagonist, 2, 0, Orientation.NORTH);
    }

    @Test
    public void switchesFlipTheirWholeGroupAlsoAfterSerialization() throws Exception {
        // The boolean is each door's built state: (0,3) starts closed and (3,3) open, as the
        // values after the reset below show.
        levelUtil.addDoor(0, 3, Orientation.EAST, false);
        levelUtil.addDoor(3, 3, Orientation.WEST, true);
        levelUtil.addDoorSwitch(1, 0);
        levelUtil.addConveyor(0, 2, Orientation.EAST);
        levelUtil.addRotationConveyor(3, 2, Orientation.WEST, Orientation.NORTH);
        levelUtil.addConveyorSwitch(2, 0);
        // Each of these fields holds a single local element, so index 0 is the one just added.
        Door closed = (Door) board.getField(0, 3).getAllLocalBoardElements().get(0);
        Door open = (Door) board.getField(3, 3).getAllLocalBoardElements().get(0);
        Conveyor conveyor = (Conveyor) board.getField(0, 2).getAllLocalBoardElements().get(0);
        RotationConveyor rotationConveyor = (RotationConveyor) board.getField(3, 2).getAllLocalBoardElements().get(0);
        Protagonist protagonist = new Protagonist(1, 0, 0, Orientation.EAST);

        // Arriving on the door switch at (1,0) flips both doors at once, and getDoorState turns
        // false.
        step(board, protagonist, Orientation.EAST);
        assertTrue(closed.isOpen());
        assertFalse(open.isOpen());
        assertFalse(board.getDoorState());
        // Arriving on the conveyor switch at (2,0) reverses the straight conveyor and swaps the
        // bend's entry and exit.
        step(board, protagonist, Orientation.EAST);
        assertEquals(Orientation.WEST, conveyor.getExitOrientation());
        assertEquals(Orientation.NORTH, rotationConveyor.getEntryOrientation());
        assertEquals(Orientation.WEST, rotationConveyor.getExitOrientation());
        assertFalse(board.getConveyorState());

        // GamePauseManager puts both groups back as built.
        board.setDoorState(true);
        board.setConveyorState(true);
        assertFalse(closed.isOpen());
        assertTrue(open.isOpen());
        assertEquals(Orientation.EAST, conveyor.getExitOrientation());
        assertEquals(Orientation.WEST, rotationConveyor.getEntryOrientation());
        assertTrue(board.getDoorState() && board.getConveyorState());

        // An entity's listener cannot be serialized; the doors stay registered in the copy.
        ((DoorSwitch) board.getField(1, 0).getAllLocalBoardElements().get(0))
                .getDoorState().addDoorSwitchListener(new DoorSwitchListener() {
                    @Override
                    public void switchActivated(long time) {
                    }
                });
        // A round trip through Java serialization; readObject yields a separate board with its own
        // elements.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(board);
        Board copy = (Board) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        Protagonist inCopy = new Protagonist(1, 0, 0, Orientation.EAST);
        // In the copy, the switch opens the copied door and closes the other, while the original's
        // door stays closed, so the copy's group acts on its own doors.
        step(copy, inCopy, Orientation.EAST);
        assertTrue(((Door) copy.getField(0, 3).getAllLocalBoardElements().get(0)).isOpen());
        assertFalse(((Door) copy.getField(3, 3).getAllLocalBoardElements().get(0)).isOpen());
        assertFalse(closed.isOpen());
    }

    @Test
    public void spinnerIceTrapDamageAndXRayActAsTheirClassesSay() {
        levelUtil.addSpinner(1, 0, Rotation.CW);
        levelUtil.addIce(2, 1);
        levelUtil.addTrap(0, 2);
        levelUtil.addSingleDamage(3, 3);
        // Starts with 9 health points at (0,0) facing east, next to the clockwise spinner at
        // (1,0).
        Protagonist protagonist = new Protagonist(9, 0, 0, Orientation.EAST);

        // The spinner turns on arrival only.
        step(board, protagonist, Orientation.EAST);
        // A clockwise turn from EAST gives SOUTH.
        assertAt(protagonist, 1, 0, Orientation.SOUTH);
        new BoardElementsPhase().execute(board, protagonist, 0);
        // A phase while standing on the spinner leaves the facing as it is.
        assertAt(protagonist, 1, 0, Orientation.SOUTH);

        // Ice repeats the move that brought the protagonist onto it.
        protagonist.setX(1);
        protagonist.setY(1);
        // The step east from (1,1) lands on the ice at (2,1); the phase then repeats that move to
        // (3,1), and the facing stays SOUTH from the spinner.
        step(board, protagonist, Orientation.EAST);
        new BoardElementsPhase().execute(board, protagonist, 0);
        assertAt(protagonist, 3, 1, Orientation.SOUTH);

        // The first arrival activates the trap, the next one arms it for one hit.
        protagonist.setX(0);
        protagonist.setY(1);
        // From (0,1), the step north arrives on the trap at (0,2).
        step(board, protagonist, Orientation.NORTH);
        Trap trap = (Trap) board.getField(0, 2).getAllLocalBoardElements().get(0);
        assertTrue(trap.isActivated());
        // Activation alone does no damage, and the phase reports false.
        assertFalse(new HealthPhase().execute(board, protagonist, 0));
        step(board, protagonist, Orientation.SOUTH);
        step(board, protagonist, Orientation.NORTH);
        // After the second arrival, this phase hits and returns true and the next one does not,
        // leaving 9 - 1 = 8.
        assertTrue(new HealthPhase().execute(board, protagonist, 0));
        new HealthPhase().execute(board, protagonist, 0);
        assertEquals(8, protagonist.getHealthPoints());

        // Single damage hurts in every health phase.
        protagonist.setX(3);
        protagonist.setY(3);
        // Placed with setX and setY, so no arrival logic runs, yet the single damage still hits in
        // both phases: 8 - 2 = 6.
        new HealthPhase().execute(board, protagonist, 0);
        new HealthPhase().execute(board, protagonist, 0);
        assertEquals(6, protagonist.getHealthPoints());

        // The X-ray hits once per interval, along its line up to the first wall.
        XRay xRay = new XRay(board, 0, 3, Orientation.EAST);
        // Starts at (0,3) pointing east along row 3 and is registered as a global element of the
        // board.
        board.addGlobalBoardElement(xRay);
        protagonist.setX(2);
        assertTrue(xRay.interactWithMortal(protagonist));
        // A second call within the same interval hits nothing.
        assertFalse(xRay.interactWithMortal(protagonist));
        new HealthPhase().execute(board, protagonist, 0);
        // Across the direct hit and this phase, health falls from 6 to 4.
        assertEquals(4, protagonist.getHealthPoints());
        board.addWall(2, 3, Orientation.WEST);
        new HealthPhase().execute(board, protagonist, 0);
        assertEquals(4, protagonist.getHealthPoints());
        // With the wall on the west side of (2,3), health stays 4 and the target x becomes 1, the
        // last cell before the wall.
        assertEquals(1, xRay.getTargetX());
    }
}
