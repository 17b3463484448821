/*
 * Builds two complete widget trees, one for portrait and one for landscape, loads both, and draws
 * and routes input only through the tree that matches SurfaceDetails.orientation. Both trees share
 * the same player, queue, game and camera. Each tree registers its own drawer as a game-state
 * listener, so both drawers receive state changes. Drawing switches to a pixel-space orthographic
 * projection, moves to the root's centre, draws the tree and then restores the previous
 * projection. Touch coordinates are converted to a centre-origin system before they reach the root
 * composite.
 */
package com.elridor.terminal.entity.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.opengl.GLU;
import android.view.MotionEvent;

import com.elridor.terminal.entity.AbstractEntity;
import com.elridor.terminal.entity.ui.layout.ColData;
import com.elridor.terminal.entity.ui.layout.Composite;
import com.elridor.terminal.entity.ui.layout.GridLayout;
import com.elridor.terminal.entity.ui.layout.RowData;
import com.elridor.terminal.entity.ui.layout.Widget;
import com.elridor.terminal.entity.ui.layout.WidgetData;
import com.elridor.terminal.model.board.Rotation;
import com.elridor.terminal.model.game.Action;
import com.elridor.terminal.model.game.CardStack;
import com.elridor.terminal.model.game.Game;
import com.elridor.terminal.model.game.Player;
import com.elridor.terminal.model.game.Queue;
import com.elridor.terminal.view.Camera;
import com.elridor.terminal.view.SurfaceDetails;

import javax.microedition.khronos.opengles.GL10;

public class UIEntity extends AbstractEntity
{
	/**
	 * Points at one of the two roots. It stays null until load() runs, which is why the touch
	 * methods check it.
	 */
	private Composite curRootLayout;
	private Composite portraitRootComp;
	private Composite landscapeRootComp;

	private final Player player;
	private final Queue<Action> actionQueue;
	private final Game game;
	private final Camera camera;

	public UIEntity(Player player, Queue<Action> actionQueue, Game game, Camera camera)
	{
		this.player = player;
		this.actionQueue = actionQueue;
		this.game = game;
		this.camera = camera;
	}

	/**
	 * The order matters. Both trees must exist before determineCurrentRootComposite, or the chosen
	 * field could be null. relayout then lays out only the chosen tree; the other tree is laid out
	 * in surfaceChanged when the orientation flips.
	 */
	@Override
	public void load(Context context, GL10 gl)
	{
		createPortraitLayout();
		portraitRootComp.load(context, gl);
		createLandscapeLayout();
		landscapeRootComp.load(context, gl);
		determineCurrentRootComposite();
		relayout();
	}
	
	private void createLandscapeLayout()
	{
		// A single row with three columns. The outer columns are given by 210 and 171 and the
		// middle one by ColData(true). Children are created in this order: status composite,
		// textureless spacer, drawer.
		GridLayout layout = new GridLayout(3);
		layout.setColData(0, new ColData(210.0f));
		layout.setColData(1, new ColData(true));
		layout.setColData(2, new ColData(171.0f));
		layout.setRowData(0, new RowData(true));
		landscapeRootComp = new Composite(null, layout);
		configureRootComposite(landscapeRootComp);
		
		
		GridLayout gridLayout = new GridLayout(2);
		gridLayout.setColData(0, new ColData(3.0f, 0));
		gridLayout.setColData(1, new ColData(0, 3.0f));
		Composite statusComp = new Composite(landscapeRootComp, gridLayout);
		
		// First panel: round-counter icon and its counter, left margin 5, width hint 45.
		StatusPanelComposite statusPanelComp = createStatusPanelComp(statusComp, 5.0f, 45.0f);
		Widget iconWidget = new Widget(statusPanelComp, "round_counter.png");
		iconWidget.layoutData.confined = true;
		iconWidget.layoutData.texAlign = WidgetData.Alignment.CENTER;
		CounterWidget roundCounterWidget = new CounterWidget(statusPanelComp, game
				.getRoundCounter());
		roundCounterWidget.layoutData.confined = true;
		roundCounterWidget.layoutData.texAlign = WidgetData.Alignment.LEFT;

		// Second panel: heart icon and health points, left margin 10.
		statusPanelComp = createStatusPanelComp(statusComp, 10f, 45);
		iconWidget = new Widget(statusPanelComp, "heart.png");
		iconWidget.layoutData.confined = true;
		iconWidget.layoutData.texAlign = WidgetData.Alignment.CENTER;
		HealthPointsWidget healthPointsWidget = new HealthPointsWidget(statusPanelComp, game.getProtagonist());
		healthPointsWidget.layoutData.confined = true;
		healthPointsWidget.layoutData.texAlign = WidgetData.Alignment.LEFT;
		// Only the landscape tree sets a horizontal alignment on the health widget.
		healthPointsWidget.layoutData.widgetHorizontalAlign = WidgetData.Alignment.LEFT;
		
		// A textureless Widget created as the root's second child, between the status composite
		// and the drawer.
		new Widget(landscapeRootComp);
		GridLayout drawerLayout = new GridLayout(3);
		drawerLayout.setColData(0, new ColData(30.0f, 1.0f, 0.0f));
		drawerLayout.setColData(1, new ColData(33.52f, 5.0f, 1.0f));
		drawerLayout.setColData(2, new ColData(true));
		drawerLayout.setRowData(0, new RowData(true));
		DrawerComposite drawer = new DrawerComposite(landscapeRootComp, drawerLayout);
		// Without this registration the drawer would not receive game-state changes.
		game.addGameStateListener(drawer);
		drawer.layoutData.texAlign = WidgetData.Alignment.RIGHT;
		drawer.layoutData.widgetVerticalAlign = WidgetData.Alignment.RIGHT;
		// In this tree the drawer, the action queue composite and every card composite are given
		// Rotation.CCW; the portrait tree sets no rotation.
		drawer.layoutData.rotation = Rotation.CCW;

		// The go button
		new GoWidget(drawer, game);

		// One column. Rows 0 and 2 take the reset and rotate buttons (40 with margins 6 and 6),
		// and the flexible row 1 holds the queue, following the order in which the children are
		// created.
		GridLayout interactionLayout = new GridLayout(1);
		interactionLayout.setRowData(0, new RowData(40.0f, 6.0f, 6.0f));
		interactionLayout.setRowData(1, new RowData(true));
		interactionLayout.setRowData(2, new RowData(40.0f, 6.0f, 6.0f));
		Composite interactionComp = new Composite(drawer, interactionLayout);

		new ResetQueueWidget(interactionComp, actionQueue, player, game);
		ActionQueueComposite actionQueueComposite = new ActionQueueComposite(interactionComp, actionQueue);
		actionQueueComposite.layoutData.rotation = Rotation.CCW;
		new RotateLevelWidget(interactionComp, camera, game);

		GridLayout cardCompLayout = new GridLayout(1);
		Composite cardColComp = new Composite(drawer, cardCompLayout);
		CardStack[] cardStack = player.getHand();
		for (int i = 0; i < cardStack.length; i++)
		{
			// Rows are added inside the loop, so the number of rows follows the length of the
			// hand.
			cardCompLayout.setRowData(i, new RowData(true));
			GridLayout cardLayout = new GridLayout(2);
			cardLayout.setColData(0, new ColData(8.0f, 0));
			cardLayout.setColData(1, new ColData(8.0f, 17.0f));
			CardComposite cardComp = new CardComposite(cardColComp, cardLayout, player, i, game);
			cardComp.layoutData.rotation = Rotation.CCW;
			cardComp.layoutData.confined = true;

			Action[] actions = cardStack[i].getCard().getActions();
			// Each action adds an ActionWidget and an ActionCountWidget that reads the same
			// CardStack. A card with 2 actions therefore gets 4 alternating children.
			for (int j = 0; j < actions.length; j++)
			{
				ActionWidget actionWidget = new ActionWidget(cardComp, actions[j]);
				actionWidget.layoutData.confined = true;
				
				ActionCountWidget actionCountWidget = new ActionCountWidget(cardComp, cardStack[i]);
				actionCountWidget.layoutData.confined = true;

			}
		}
	}

	/**
	 * Portrait root: one column. Row 1 is marked occupyHeight, and the root's second child is the
	 * textureless spacer Widget.
	 */
	private void createPortraitLayout()
	{	
		// Root comp
		GridLayout layout = new GridLayout(1);
		RowData rowData = new RowData();
		rowData.occupyHeight = true;
		layout.setRowData(1, rowData);
		portraitRootComp = new Composite(null, layout);
		configureRootComposite(portraitRootComp);

		
		GridLayout gridLayout = new GridLayout(3);
		gridLayout.setColData(0, new ColData(3.0f, 0));
		gridLayout.setColData(1, new ColData(0, 3.0f));
		Composite statusComp = new Composite(portraitRootComp, gridLayout);
		
		StatusPanelComposite statusPanelComp = createStatusPanelComp(statusComp, 5.0f, 45.0f);
		Widget iconWidget = new Widget(statusPanelComp, "round_counter.png");
		iconWidget.layoutData.confined = true;
		iconWidget.layoutData.texAlign = WidgetData.Alignment.CENTER;
		CounterWidget roundCounterWidget = new CounterWidget(statusPanelComp, game
				.getRoundCounter());
		roundCounterWidget.layoutData.confined = true;
		roundCounterWidget.layoutData.texAlign = WidgetData.Alignment.LEFT;

		statusPanelComp = createStatusPanelComp(statusComp, 10f, 45);
		iconWidget = new Widget(statusPanelComp, "heart.png");
		iconWidget.layoutData.confined = true;
		iconWidget.layoutData.texAlign = WidgetData.Alignment.CENTER;
		HealthPointsWidget healthPointsWidget = new HealthPointsWidget(statusPanelComp, game.getProtagonist());
		healthPointsWidget.layoutData.confined = true;
		healthPointsWidget.layoutData.texAlign = WidgetData.Alignment.LEFT;

		
		new Widget(portraitRootComp);
		// Drawer rows: row 0 holds the go button (height hint 36, margins 2 and 2), row 1 the
		// interaction composite, and row 2 the cards, which take the remaining height after a top
		// margin of 1.
		GridLayout drawerLayout = new GridLayout(1);
		RowData drawerRowData = new RowData();
		drawerRowData.setHeightHint(36.0f);
		drawerRowData.setTopMargin(2.0f);
		drawerRowData.setBottomMargin(2.0f);
		drawerLayout.setRowData(0, drawerRowData);
		drawerLayout.setRowData(1, new RowData(3.0f, 0));
		RowData cardsRowData = new RowData();
		cardsRowData.occupyHeight = true;
		cardsRowData.setTopMargin(1f);
		drawerLayout.setRowData(2, cardsRowData);
		DrawerComposite drawer = new DrawerComposite(portraitRootComp, drawerLayout);
		game.addGameStateListener(drawer);
		drawer.layoutData.texAlign = WidgetData.Alignment.BOTTOM;
		drawer.layoutData.widgetVerticalAlign = WidgetData.Alignment.BOTTOM;

		// The go button
		new GoWidget(drawer, game);

		// Columns 0 and 2 are 40 wide for the rotate and reset buttons, with the action queue
		// between them. The order is the reverse of the landscape tree.
		GridLayout interactionLayout = new GridLayout(3);
		interactionLayout.setColData(0, new ColData(40.0f));
		interactionLayout.setColData(2, new ColData(40.0f));
		Composite interactionComp = new Composite(drawer, interactionLayout);

		RotateLevelWidget rotateLevelWidget = new RotateLevelWidget(interactionComp, camera, game);
		rotateLevelWidget.layoutData.confined = true;
		ActionQueueComposite actionQueueComposite = new ActionQueueComposite(interactionComp, actionQueue);
		// The interaction composite copies the queue's width and height ratios, so the row keeps
		// the queue's proportions.
		interactionComp.layoutData.setWidthRatio(actionQueueComposite.layoutData.getWidthRatio());
		interactionComp.layoutData.setHeightRatio(actionQueueComposite.layoutData.getHeightRatio());
		ResetQueueWidget resetQueueWidget = new ResetQueueWidget(interactionComp, actionQueue, player, game);
		resetQueueWidget.layoutData.confined = true;

		// Four columns in a single row that fills the height, so the cards sit side by side.
		GridLayout cardCompLayout = new GridLayout(4);
		RowData cardRowData = new RowData();
		cardRowData.occupyHeight = true;
		cardCompLayout.setRowData(0, cardRowData);
		Composite cardRowComp = new Composite(drawer, cardCompLayout);
		CardStack[] cardStack = player.getHand();
		for (int i = 0; i < cardStack.length; i++)
		{
			GridLayout cardLayout = new GridLayout(1);
			// Each card stacks its children in rows: row 0 uses (12, 0) and row 1 uses (6, 17).
			cardLayout.setRowData(0, new RowData(12.0f, 0));
			cardLayout.setRowData(1, new RowData(6.0f, 17.0f));
			CardComposite cardComposite = new CardComposite(cardRowComp, cardLayout, player, i, game);

			Action[] actions = cardStack[i].getCard().getActions();
			for (int j = 0; j < actions.length; j++)
			{
				new ActionWidget(cardComposite, actions[j]);
				ActionCountWidget actionCountWidget = new ActionCountWidget(cardComposite, cardStack[i]);
				actionCountWidget.layoutData.confined = true;
			}
		}
	}

	/**
	 * Builds a top-aligned two-column panel. The icon column uses the given left margin and width
	 * hint, and the value column uses margin 2 and width hint 35.
	 */
	private StatusPanelComposite createStatusPanelComp(Composite statusComp, float leftMargin, float widthHint)
	{
		GridLayout gridLayout = new GridLayout(2);
		ColData colData = new ColData(leftMargin, 0);
		colData.setWidthHint(widthHint);
		gridLayout.setColData(0, colData);
		colData = new ColData(2, 0);
		colData.setWidthHint(35);
		gridLayout.setColData(1, colData);
		StatusPanelComposite statusPanelComp = new StatusPanelComposite(statusComp, gridLayout);
		statusPanelComp.layoutData.texAlign = WidgetData.Alignment.TOP;
		statusPanelComp.layoutData.widgetVerticalAlign = WidgetData.Alignment.TOP;
		return statusPanelComp;
	}

	/**
	 * Reads the current SurfaceDetails size and centres the root. For example, an 800x480 surface
	 * gives x=400 and y=240.
	 */
	private void configureRootComposite(Composite comp)
	{
		comp.availableWidth = SurfaceDetails.width;
		comp.availableHeight = SurfaceDetails.height;
		comp.x = SurfaceDetails.width / 2;
		comp.y = SurfaceDetails.height / 2;
	}
	
	/**
	 * Only the tree that matches the new orientation is resized and laid out again.
	 */
	@Override
	public void surfaceChanged(Context context, GL10 gl)
	{
		determineCurrentRootComposite();
		configureRootComposite(curRootLayout);
		relayout();
	}

	private void relayout()
	{
		// Clears the previously calculated values so that sizes from an earlier surface do not
		// carry into the new layout.
		curRootLayout.resetCalculatedLayoutData();
		curRootLayout.layout();
	}

	private void determineCurrentRootComposite()
	{
		if (SurfaceDetails.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			curRootLayout = portraitRootComp;
		}
		else
		{
			curRootLayout = landscapeRootComp;
		}
	}

	@Override
	protected boolean drawInternal(GL10 gl)
	{
		setOrthographicProjection(gl);
		// The composites use a centre-origin system, the same one getOriginX and getOriginY
		// produce, so drawing starts from the surface centre.
		gl.glTranslatef(curRootLayout.x, curRootLayout.y, 0);
		curRootLayout.draw(gl);

		resetPerspectiveProjection(gl);
		return true;
	}

	/**
	 * The projection matrix transforms geometry from eye space to the clip
	 * volume. This (in most cases) involves the math to generate orthographic
	 * or perspective projection. In this method we're setting the projection
	 * matrix to orthographic. push assumes a new canvas. Static projection
	 * matrix. Needs to be called before ui elements are being drawn.
	 */
	private void setOrthographicProjection(GL10 openGLCtx)
	{
		// switch to projection mode
		openGLCtx.glMatrixMode(GL10.GL_PROJECTION);
		// save a copy of the projection matrix so that we can restore it when
		// we're done
		openGLCtx.glPushMatrix();
		// reset the matrix
		openGLCtx.glLoadIdentity();
		// set a 2D orthographic projection
		GLU.gluOrtho2D(openGLCtx, 0, SurfaceDetails.width, 0,
				SurfaceDetails.height);
		// switch back to model mode
		openGLCtx.glMatrixMode(GL10.GL_MODELVIEW);
		// The modelview matrix is reset here rather than pushed, so resetPerspectiveProjection
		// restores only the projection matrix.
		openGLCtx.glLoadIdentity();

		openGLCtx.glTranslatef(0.375f, 0.375f, 0); // Helps coordinates to map
													// to pixels properly

		openGLCtx.glDisable(GL10.GL_DEPTH_TEST);
	}

	/**
	 * Must follow setOrthographicProjection, because it pops the projection matrix pushed there.
	 */
	private void resetPerspectiveProjection(GL10 openGLCtx)
	{
		// enable back depth test
		openGLCtx.glEnable(GL10.GL_DEPTH_TEST);
		// restore the original projection matrix
		openGLCtx.glMatrixMode(GL10.GL_PROJECTION);
		openGLCtx.glPopMatrix();
		openGLCtx.glMatrixMode(GL10.GL_MODELVIEW);
	}

	/**
	 * When there is a tap on the screen it gets propagated to the ui layout.
	 * The event coordinates are mapped to a coordinate system with its origin
	 * in the center of the surface.
	 * 
	 * @return true if the tap is interpreted as a touch on a child component,
	 *         false otherwise.
	 */
	public boolean propagateTouch(MotionEvent motionEvent)
	{
		// Returns false until load() has chosen a root.
		boolean isTouch = false;
		if (curRootLayout != null)
		{
			isTouch = curRootLayout.onTouchEvent(getOriginX(motionEvent), getOriginY(motionEvent));
		}
		return isTouch;
	}

	/**
	 * Uses the same centre-origin mapping as propagateTouch but passes the event to onMoveEvent
	 * instead. It returns false when no root is set.
	 */
	public boolean consumesMotionEvent(MotionEvent motionEvent)
	{
		boolean isTouch = false;
		if (curRootLayout != null)
		{
			isTouch = curRootLayout.onMoveEvent(getOriginX(motionEvent), getOriginY(motionEvent));
		}
		return isTouch;
	}

	private float getOriginY(MotionEvent motionEvent)
	{
		// Flips Android's top-down y and shifts the origin to the centre. With a height of 480 and
		// a touch at y=100, the result is 480-100-240 = 140, above the centre.
		return SurfaceDetails.height - motionEvent.getY() - SurfaceDetails.height / 2;
	}

	/**
	 * Calculates OpenGL like x coordinates with the origin (0) in the center
	 * of the SurfaceView.
	 */
	private float getOriginX(MotionEvent motionEvent)
	{
		// For example, a width of 800 and a touch at x=100 give -300, left of the centre.
		return motionEvent.getX() - SurfaceDetails.width / 2;
	}

}
