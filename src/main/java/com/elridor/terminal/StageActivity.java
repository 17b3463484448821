/*
 * Runs one level of play. onCreate reads the campaign and level from the launching Intent, or
 * restores a saved game from the Bundle, then builds the Game, Player, entity world and
 * RenderView. It registers level-end, player, persistence and pause listeners on the game. The
 * lifecycle callbacks share this state: onPause stops the level-end timer, pauses the game and
 * releases sounds and the database, and onResume acquires them again. onSaveInstanceState writes
 * the game into the Bundle, so the next onCreate takes the restore path.
 */
package com.elridor.terminal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.elridor.terminal.campaign.CampaignManager;
import com.elridor.terminal.db.DBUtil;
import com.elridor.terminal.dialog.BoardElementsHelpDialog;
import com.elridor.terminal.dialog.GameplayDialog;
import com.elridor.terminal.dialog.HelpDialogInitializer;
import com.elridor.terminal.entity.BoardEntity;
import com.elridor.terminal.entity.ProtagonistEntity;
import com.elridor.terminal.entity.WorldEntity;
import com.elridor.terminal.entity.ui.UIEntity;
import com.elridor.terminal.model.board.Board;
import com.elridor.terminal.model.game.Action;
import com.elridor.terminal.model.game.Game;
import com.elridor.terminal.model.game.GameState;
import com.elridor.terminal.model.game.Player;
import com.elridor.terminal.model.game.Queue;
import com.elridor.terminal.model.game.TimeConst;
import com.elridor.terminal.model.level.Level;
import com.elridor.terminal.util.HandlerUtil;
import com.elridor.terminal.util.SecurityChecker;
import com.elridor.terminal.view.Camera;
import com.elridor.terminal.view.RenderView;

public class StageActivity extends Activity {

	/**
	 * Capacity of the action queue created for a new level; a restored game reuses the queue
	 * loaded from the Bundle instead.
	 */
	public static final int ACTION_QUEUE_ELEMENTS_COUNT = 8;

	private ProtagonistEntity protEntity;
	private DBUtil dbHelper;
	private HandlerUtil handlerUtil;
	private Player player;
	private Game game;
	private RenderView renderView;
	private LevelEndedOrchestrator levelEndedOrchestrator;
	private GamePauseManager pauseManager;
	private GamePersistenceManager persistenceManager;
	/**
	 * True when the game was restored from saved state, and also set by every onPause, so after
	 * any pause isLevelResumed reports true.
	 */
	private boolean gameResumed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SecurityChecker.validPackageName(this);
		SecurityChecker.checkDebugMode(this);

		LanguageSwitcher.switchLanguage(this);

		dbHelper = new DBUtil(this);
		handlerUtil = new HandlerUtil(this);
		// Get the Intent data
		int selectedCampaign = getIntent().getIntExtra(CampaignActivity.INTENT_EXTRA_SELECTED_CAMPAIGN, -2);
		// The extra defaults to -2, so only a value below -1 means no campaign was passed; -1 is a
		// valid campaign (the one rendered in the alternate mode). On either error path game stays
		// null and no content view is set, which is why later callbacks check game for null.
		if (selectedCampaign < -1) {
			handlerUtil.showErrorMessage(getString(R.string.no_campaign_selected),
					getString(R.string.no_campaign_selected_text));
		}
		else {
			// The level extra defaults to -1, so any negative value means no level was passed.
			int selectedLevel = getIntent().getIntExtra(CampaignActivity.INTENT_EXTRA_SELECTED_LEVEL, -1);
			if (selectedLevel < 0) {
				handlerUtil.showErrorMessage(getString(R.string.no_level_selected),
						getString(R.string.no_level_selected_text));
			}
			else {
	            // A non-empty Bundle means the activity is being recreated after
	            // onSaveInstanceState stored the game, so the game is loaded rather than started
	            // fresh.
	            if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
	                gameResumed = true;
	                restoreResourceState(savedInstanceState);
	            }
	            else {
	                gameResumed = false;
	                setupResources(selectedCampaign, selectedLevel);
	            }
	
	    		// Both setup paths need the pause manager, and it must exist before onPause or
	    		// onResume use it; it is added as a listener after those added in initGame.
	    		pauseManager = new GamePauseManager(game);
	            game.addGameStateListener(pauseManager);
	            // renderView was assigned by setupArtefacts during initGame.
	            setContentView(renderView);
			}
		}
	}
	
    /**
     * Reads the campaign and level indices from the same Bundle keys GamePersistenceManager
     * writes, and passes the loaded game's own level and action queue to initGame; unlike
     * setupResources, startLevel is not called here.
     */
    private void restoreResourceState(Bundle savedInstanceState)
    {
        game = GamePersistenceManager.loadGame(savedInstanceState);
        int selectedLevel = savedInstanceState.getInt(GamePersistenceManager.SELECTED_LEVEL);
        int selectedCampaign = savedInstanceState.getInt(GamePersistenceManager.SELECTED_CAMPAIGN);
        initGame(selectedCampaign, selectedLevel, game.getLevel(), game.getActionQueue());
    }
    
    private void setupResources(int selectedCampaign, int selectedLevel)
    {  
        // A fresh level comes from the CampaignManager singleton and has startLevel called on it
        // before the Game wraps it.
        Level level = CampaignManager.getInstance().getLevel(selectedCampaign, selectedLevel);
        Queue<Action> actionQueue = new Queue<Action>(StageActivity.ACTION_QUEUE_ELEMENTS_COUNT);
        level.startLevel();
        game = new Game(level, actionQueue);
        initGame(selectedCampaign, selectedLevel, level, actionQueue);
    }

	/**
	 * Order matters: time constants are read from preferences before game.initGame. The player
	 * must exist before setupArtefacts, because UIEntity takes it. setupArtefacts must run before
	 * the LevelEndedOrchestrator is built, because it assigns protEntity.
	 */
	private void initGame(int selectedCampaign, int selectedLevel, Level level, Queue<Action> actionQueue) {
		StageActivity.setupTimeConsts(this);
		
		game.initGame();
		
    	player = new Player(actionQueue, level);
    	new GameRunner(game);

    	setupArtefacts(level.getBoard(), actionQueue, selectedCampaign);
        
		LevelEndedProcessor  levelEndedProcessor = new LevelEndedProcessor(this, dbHelper, selectedCampaign, selectedLevel, game.getGameStatistic());
        levelEndedOrchestrator = new LevelEndedOrchestrator(this, protEntity, levelEndedProcessor);
        game.addGameStateListener(levelEndedOrchestrator);
        game.addGameStateListener(player);
        persistenceManager = new GamePersistenceManager(game, selectedCampaign, selectedLevel);
        game.addGameStateListener(persistenceManager);
    	// The statistics timer starts only after every listener is registered, on both the new and
    	// the restored path.
    	game.getGameStatistic().startTimer();
	}

	/**
	 * Builds the world from the protagonist, board and UI entities in that order. One Camera, tied
	 * to the board, is shared by the UI entity and the RenderView. It sets the protEntity and
	 * renderView fields that initGame and onCreate read next.
	 */
	private void setupArtefacts(Board board, Queue<Action> actionQueue, int selectedCampaign) {
    	WorldEntity world = new WorldEntity();
    	protEntity = new ProtagonistEntity(game.getProtagonist());
    	world.addEntity(protEntity);
    	BoardEntity boardEntity = new BoardEntity(board);
    	world.addEntity(boardEntity);
    	Camera camera = new Camera(board);
    	UIEntity uiEntity = new UIEntity(player, actionQueue, game, camera);
    	world.addEntity(uiEntity);
    	
    	// campaign -1 gets the alternate render mode
    	if (selectedCampaign == -1)
    	    renderView = new RenderView(this, game, world, camera, uiEntity, true);
    	else
    	    renderView = new RenderView(this, game, world, camera, uiEntity, false);
	}


    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.stage_menu, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		
		// Returns true for every item, including unknown ones, after letting the superclass see
		// the selection first.
		switch (item.getItemId()) {
		case R.id.stage_menu_game_play_infos:
			GameplayDialog gameplayDialog = new GameplayDialog(this, true);
			gameplayDialog.show();
			break;		
		case R.id.board_elements_help:
			// no game was set up when onCreate() bailed out with an error
			if (game == null) {
				break;
			}
            // Help entries are built from the board of the level currently in play.
            HelpDialogInitializer helpDialogInitializer = new HelpDialogInitializer(this, game.getLevel().getBoard());
            BoardElementsHelpDialog boardElementsHelpDialog = new BoardElementsHelpDialog(this, helpDialogInitializer.createHelpEntryList());
			boardElementsHelpDialog.showDialog();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * onPause() -> onResume() onPause() -> onStop()
	 * 
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Marks the level as resumed whether or not a game exists.
		gameResumed = true;
		// no game was set up when onCreate() bailed out with an error
		if (game != null) {
			// Stops the level-end timer first, then pauses the game and its rendering before
			// sounds are released.
			levelEndedOrchestrator.interruptTimer();
			pauseManager.pause();
			game.setGameState(GameState.PAUSED);
			renderView.onPause();
			// Sounds are only loaded by onResume, and only when a game exists.
			SoundManager.getInstance().releaseAllResources();
		}
		// Released on every pause. onResume re-acquires it only when a game exists.
		dbHelper.cleanup();
	}

	/**
	 * onStop() -> onRestart() -> onStart() -> onResume() onPause() -> onResume()
	 * 
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// no game was set up when onCreate() bailed out with an error
		if (game != null)
		{
			// Mirrors onPause: rendering, the database, the pause manager and sounds are brought
			// back only when a game exists.
			renderView.onResume();
			dbHelper.establishDb();
			pauseManager.resume();
			SoundManager.getInstance().initSounds(this);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// no game was set up when onCreate() bailed out with an error
		if (game != null) {
			// Stores the game with the campaign and level indices given in initGame;
			// restoreResourceState reads them back.
			persistenceManager.persistGame(outState);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The superclass result is ignored; without a game no key is handled.
		super.onKeyDown(keyCode,event);
		// no game was set up when onCreate() bailed out with an error
		if (game == null) {
			return false;
		}

		// remap the dpad keys if needed
		boolean handled=false;
		
		// Left and right rotate the camera counter-clockwise and clockwise; up and down both call
		// the same tilt(); any other key returns false.
		if (keyCode==KeyEvent.KEYCODE_DPAD_LEFT)
		{
			this.renderView.getCamera().turnCCW();
			handled=true;
		}
		else if (keyCode==KeyEvent.KEYCODE_DPAD_RIGHT)
		{
			this.renderView.getCamera().turnCW();
			handled=true;
		}	
		// support 'tilt' for up and down keys
		else if (keyCode==KeyEvent.KEYCODE_DPAD_DOWN)
		{
			this.renderView.getCamera().tilt();
			handled=true;
		}
		else if (keyCode==KeyEvent.KEYCODE_DPAD_UP)
		{
			this.renderView.getCamera().tilt();
			handled=true;
		}

		return handled;
	}


	public boolean isLevelResumed() {
		return gameResumed;
	}
	

	/**
	 * The game speed is stored as a string preference and parsed to a float, using the default
	 * when unset; a non-numeric stored string makes parseFloat throw NumberFormatException. The
	 * same factor is applied to both board element timing and protagonist movement. It runs on
	 * every initGame.
	 */
	public static void setupTimeConsts(Context context) {

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		float gameSpeedFactor = Float.parseFloat(preferences.getString(SettingsActivity.PREF_KEY_GAME_SPEED, SettingsActivity.PREF_KEY_GAME_SPEED_DEFAULT));
		
		TimeConst.setLocalBoardElements(gameSpeedFactor);
		TimeConst.setProtagonistMovement(gameSpeedFactor);
	}


}
