/*
 * Runs one game session as an abstract screen. It holds the field, the dispenser, the header and a
 * GameState, saves and restores each mode's progress in preferences, and slides the header and
 * field in and out with tweens. Keys reach the stage first and then an adapter that acts on the
 * current state. The pause menu, restart confirmation, game-over menu and no-moves alert are
 * overlays that swap the input processor or toggle continuous rendering while open. gameField and
 * dispenser are never assigned here, so a subclass must set them before prepareGame, the
 * animations or saving run, and it must also implement checkGameOver.
 */
package tk.teldenia.squatris.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Cubic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import tk.teldenia.squatris.Squatris;
import tk.teldenia.squatris.domain.Dispenser;
import tk.teldenia.squatris.domain.GameField;
import tk.teldenia.squatris.domain.GameHeader;
import tk.teldenia.squatris.domain.GameMode;
import tk.teldenia.squatris.domain.GameState;
import tk.teldenia.squatris.domain.Tutorial;
import tk.teldenia.squatris.util.GameSound;
import tk.teldenia.squatris.util.accessors.ActorAccessor;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static tk.teldenia.squatris.domain.GameState.GAME;
import static tk.teldenia.squatris.domain.GameState.GAME_OVER;
import static tk.teldenia.squatris.domain.GameState.PAUSE;

public abstract class AbstractGameScreen extends BaseScreen
{
	/**
	 * Shared with the game object and advanced only in render, so every tween started here waits
	 * for the next frame.
	 */
	public final TweenManager tweenManager;

	/**
	 * Sized and placed to the game's content bounds; the header, field and dialog layouts below
	 * are measured from its width, height and top.
	 */
	public final Group root = new Group();
	public GameField gameField;
	public Dispenser dispenser;
	/**
	 * Drives the back/escape key: GAME opens the pause menu, PAUSE resumes, GAME_OVER saves and
	 * leaves for the menu screen.
	 */
	public GameState state;
	/**
	 * Snapshot of the best score taken when a game is prepared or restarted; GameOverMenu.show
	 * compares the final score against it to choose between the new-record and best-score rows.
	 */
	public int previousBestScore;
	public boolean tutorShowed;
	public final GameHeader header;
	public final PauseMenu pauseMenu;
	/**
	 * Created lazily on first use and then reused.
	 */
	public GameOverMenu gameOverMenu;
	public NoMovesAlert noMovesAlert;
	/**
	 * Installed on every show and restored when the tutorial or the no-moves alert closes.
	 */
	public final InputProcessor ip;

	public AbstractGameScreen(Squatris game)
	{
		super(game);

		root.setSize(game.getContentBounds().width, game.getContentBounds().height);
		root.setPosition(game.getContentBounds().x, game.getContentBounds().y);
		header = new GameHeader(game);
		// Header height is the strip above root plus 24% of root: with a 1920 screen, root top
		// 1800 and root height 1600, it is 1920 - 1800 + 384 = 504.
		header.setSize(Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight() - root.getTop() + root.getHeight()*0.24f);
		pauseMenu = new PauseMenu();
		// The stage comes first, so widgets get events before the key adapter; the adapter returns
		// true, so it consumes every key that reaches it, handled or not.
		ip = new InputMultiplexer(stage, new InputAdapter()
		{
			@Override
			public boolean keyDown(int keycode)
			{
				if( keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK )
				{
					switch( state )
					{
						case GAME:
						{
							// showPauseMenu also calls pause(), so opening the menu saves the
							// game.
							showPauseMenu();
							break;
						}

						case PAUSE:
						{
							state = GAME;
							pauseMenu.hide();
							break;
						}

						case GAME_OVER:
						{
							// Saves before leaving so the finished board is what the next
							// prepareGame finds.
							saveGame();
							game.showMenuScreen();
							break;
						}
					}
				}
				else if( keycode == Input.Keys.SPACE )
				{
					// Rotation by keyboard works only in modes that enable it; otherwise space is
					// swallowed silently.
					if( game.getGameMode().isRotationEnabled() )
						dispenser.rotate();
				}

				return true;
			}
		});

		// Assigned last, but none of the listeners above use it until the screen is running.
		tweenManager = game.getTweenManager();
	}

	/**
	 * Kills every running tween so a start animation cannot fight this one. The dispenser fades
	 * out over 0.2 s, then the header (upward) and the field (to the left) slide off together for
	 * 0.5 s, 0.7 s in all. The menu screen appears only when the timeline completes.
	 */
	public final void goneAnimation()
	{
		tweenManager.killAll();
		Timeline anim = Timeline.createSequence();
		Tween dispenserHideAnim = Tween.to(dispenser, ActorAccessor.ALPHA, 0.2f);
		dispenserHideAnim.target(0);
		anim.push(dispenserHideAnim);
		anim.beginParallel();
		Tween headerHideAnim = Tween.to(header, ActorAccessor.POSITION, 0.5f);
		// Target y is root height plus the strip above root, which puts the header's bottom at or
		// above the screen's top edge.
		headerHideAnim.target(header.getX(), root.getHeight() + Gdx.graphics.getHeight() - root.getTop());
		headerHideAnim.ease(Cubic.IN);
		anim.push(headerHideAnim);
		Tween fieldHideAnim = Tween.to(gameField, ActorAccessor.POSITION, 0.5f);
		// Moving the field 1.3 root widths to the left takes it fully off screen, whatever its own
		// width.
		fieldHideAnim.target(-root.getWidth() * 1.3f, gameField.getY());
		fieldHideAnim.ease(Cubic.IN);
		anim.push(fieldHideAnim);
		anim.end();
		// A Tween Engine callback set without trigger flags fires on COMPLETE, so the switch waits
		// for the whole sequence.
		anim.setCallback(new TweenCallback()
		{
			@Override
			public void onEvent(int type, BaseTween<?> source)
			{
				game.showMenuScreen();
			}
		});
		anim.start(tweenManager);
	}

	@Override
	public void hide()
	{
		super.hide();
		// Leaving the screen submits the current score for this mode as a possible record.
		game.submitNewRecord(game.getGameMode(), gameField.getScore());
	}

	/**
	 * Resets state to GAME only if the alert has ever been created.
	 */
	public void hideNoMovesAlert()
	{
		if( noMovesAlert != null )
		{
			noMovesAlert.hide();
			state = GAME;
		}
	}

	/**
	 * Called by the platform lifecycle and by showPauseMenu: it submits the record, saves field
	 * and dispenser, then persists achievements.
	 */
	@Override
	public void pause()
	{
		game.submitNewRecord(game.getGameMode(), gameField.getScore());
		saveGame();
		game.getAchievementSystem().persist();
	}

	/**
	 * Resets the field and header, then resumes the mode's saved game if one exists, or dispenses
	 * fresh pieces. The best score is loaded and snapshotted after that. A board restored in the
	 * GAME_OVER state is replaced by a new game.
	 */
	public void prepareGame()
	{
		gameField.clearField();
		header.setHeaderText(game.getLocalizedModeName());

		if( game.getGameMode() == GameMode.EASY || game.getGameMode() == GameMode.HARD )
			header.setClearedText(game.getBundle().get("squares_cap"));
		else
			header.setClearedText(game.getBundle().get("lines_cap"));

		// Placeholder until the stored best score is decoded below.
		header.initBest(0);

		// return saved field
		String field = game.getPreferences().getString(game.getGameMode().name() + "_FIELD");

		if( field.length() > 0 )
		{
			try
			{
				gameField.loadState(field);
				dispenser.loadState(game.getPreferences().getString(game.getGameMode().name() + "_DISPENSER"));
			}
			catch( Throwable exception )
			{
				exception.printStackTrace();
				gameField.clearField();
				dispenser.dispense();
			}

			// A restored board may already have no moves, so it is checked straight away; a new
			// deal is not checked here.
			checkGameOver();
		}
		else
		{
			dispenser.dispense();
		}

		gameField.setEncodedBestScore(game.getPreferences().getString(game.getGameMode().name() +
				"_BEST", ""));
		// Taken before play starts, so a score raised during this game can be told apart from the
		// stored best.
		previousBestScore = gameField.getBestScore();

		header.initBest(gameField.getBestScore());
		header.initScore(gameField.getScore());
		header.initCleared(gameField.getCleared());

		// If state is GAME_OVER at this point, a new game starts instead of showing the finished
		// one.
		if( state == GAME_OVER )
			restartGame();
	}

	@Override
	public void render(float delta)
	{
		// Tweens advance at most 0.033 s per frame: after a 0.5 s stall they move only 0.033 s, so
		// slides never jump ahead. The stage still gets the real delta.
		tweenManager.update(Math.min(delta, 0.033f));

		super.render(delta);
	}

	/**
	 * Used by the restart dialog, the game-over play button and prepareGame; it resets the header
	 * counters to zero directly and resnapshots the best score.
	 */
	public final void restartGame()
	{
		gameField.clearField();
		dispenser.dispense();
		header.initScore(0);
		header.initCleared(0);
		previousBestScore = gameField.getBestScore();
		state = GAME;
	}

	/**
	 * Writes three keys per mode (MODE_BEST, MODE_FIELD, MODE_DISPENSER) and flushes, so the data
	 * survives the app being killed right after.
	 */
	public final void saveGame()
	{
		Preferences p = game.getPreferences();
		String fieldState = gameField.getState();
		String dispenserState = dispenser.getState();
		p.putString(game.getGameMode().name() + "_BEST", gameField.getEncodedBestScore());
		p.putString(game.getGameMode().name() + "_FIELD", fieldState);
		p.putString(game.getGameMode().name() + "_DISPENSER", dispenserState);
		p.flush();
	}

	@Override
	public void show()
	{
		super.show();
		// Clears root so a subclass can rebuild its actors on each show.
		root.clear();
		state = GAME;
		// Menus may have switched to on-demand rendering, so play always starts with continuous
		// frames.
		Gdx.graphics.setContinuousRendering(true);
		Gdx.input.setInputProcessor(ip);
		game.getAssetsManager().getSkin().getFont("info-font").setColor(
				game.getAssetsManager().getSkin().getColor("white"));
	}

	/**
	 * Notifies the ads manager each time the menu is shown, not only when it is first created.
	 */
	public final void showGameOverMenu()
	{
		if( gameOverMenu == null )
			gameOverMenu = new GameOverMenu();

		gameOverMenu.show();
		game.getAdsManager().onGameOver();
	}

	public void showNoMovesAlert()
	{
		if( noMovesAlert == null )
			noMovesAlert = new NoMovesAlert();

		noMovesAlert.show();
	}

	/**
	 * Moves to PAUSE only from GAME, so repeated presses do not reopen the menu; the save in
	 * pause() runs in every state.
	 */
	public void showPauseMenu()
	{
		if( state == GAME )
		{
			state = PAUSE;
			pauseMenu.show();
		}

		pause();
	}

	/**
	 * Installs a temporary processor in which back/escape only hides the tutorial. On finish, ip
	 * is restored, and if showBeforeGame is set, show() runs, which clears root and resets state
	 * to GAME.
	 */
	public void showTutorial(final boolean showBeforeGame)
	{
		final Tutorial tutorial = new Tutorial();
		tutorial.setFinishListener(new Tutorial.FinishListener()
		{
			@Override
			public void onFinish()
			{
				Gdx.input.setInputProcessor(ip);

				if( showBeforeGame )
					show();
			}
		});

		Gdx.input.setInputProcessor(new InputMultiplexer(stage, new InputAdapter()
		{
			@Override
			public boolean keyDown(int keycode)
			{
				if( keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK )
				{
					tutorial.hide();
				}

				return true;
			}
		}));
		stage.addActor(tutorial);
	}

	/**
	 * Mirror of goneAnimation: the header and field slide in together for 0.4 s, then the
	 * dispenser fades in for 0.4 s. The field's x centres it in root, for example (1080 - 1000) /
	 * 2 = 40.
	 */
	public void startAnimations()
	{
		tweenManager.killAll();
		Timeline anim = Timeline.createSequence();
		anim.beginParallel();
		Tween headerShowAnim = Tween.to(header, ActorAccessor.POSITION, 0.4f);
		headerShowAnim.target(header.getX(), root.getHeight() * 0.76f);
		headerShowAnim.ease(Cubic.OUT);
		anim.push(headerShowAnim);
		Tween fieldShowAnim = Tween.to(gameField, ActorAccessor.POSITION, 0.4f);
		fieldShowAnim.target((root.getWidth() - gameField.getWidth()) / 2f, gameField.getY());
		fieldShowAnim.ease(Cubic.OUT);
		anim.push(fieldShowAnim);
		anim.end();
		Tween dispenserShowAnim = Tween.to(dispenser, ActorAccessor.ALPHA, 0.4f);
		dispenserShowAnim.target(1);
		anim.push(dispenserShowAnim);
		anim.start(tweenManager);
	}

	/**
	 * Implemented by each mode; prepareGame calls it on a restored board.
	 */
	public abstract boolean checkGameOver();

	/**
	 * Confirmation overlay opened from the pause menu. Its dimming image is not a child: show adds
	 * it to the game stage first, so it fades and is removed on its own.
	 */
	public class RestartDialog extends Group
	{
		public final Image bg;
		public final Image menuFrame;
		/**
		 * Whatever processor was active when show ran; hide puts it back.
		 */
		public InputProcessor parentInputProcessor;
		public final InputProcessor dialogInputProcessor;

		public RestartDialog()
		{
			setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			bg = new Image(game.getAssetsManager().getSkin().getPatch("bar"));
			bg.setFillParent(true);
			menuFrame = new Image();
			// Frame is 42% by 30% of root height, centred on the screen.
			menuFrame.setSize(root.getHeight() * 0.42f, root.getHeight() * 0.3f);
			menuFrame.setPosition((Gdx.graphics.getWidth() - menuFrame.getWidth()) / 2f,
					(Gdx.graphics.getHeight() - menuFrame.getHeight()) / 2f);
			addActor(menuFrame);

			Label dialogInfo = new Label(game.getBundle().get("restart_game"), game.getAssetsManager().getSkin());
			dialogInfo.setAlignment(Align.center);
			dialogInfo.setWidth(Gdx.graphics.getWidth());
			// The question label spans the screen width and sits 67% of the way up the frame.
			dialogInfo.setPosition(0, menuFrame.getY() + menuFrame.getHeight() * 0.67f);
			TextButton restartButton = new TextButton(game.getBundle().get("ok"),
					game.getAssetsManager().getSkin(), "red");
			restartButton.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					game.sound().play(GameSound.CLICK);
					// OK closes both overlays and starts a new game; restartGame sets state back
					// to GAME.
					hide();
					pauseMenu.hide();
					restartGame();
				}
			});
			TextButton cancelButton = new TextButton(game.getBundle().get("cancel"),
					game.getAssetsManager().getSkin(), "green");
			cancelButton.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					game.sound().play(GameSound.CLICK);
					hide();
				}
			});
			float buttonSize = root.getHeight() * 0.16f;
			float buttonHeight = root.getHeight() * 0.07f;
			restartButton.setSize(buttonSize, buttonHeight);
			cancelButton.setSize(buttonSize, buttonHeight);
			// Cancel ends 0.1 button widths left of centre and OK starts 0.1 right of it: with a
			// size of 160, cancel spans centre-176 to centre-16 and OK spans centre+16 to
			// centre+176.
			cancelButton.setPosition(getWidth() / 2f - 1.1f * buttonSize, menuFrame.getY() + menuFrame.getHeight() * 0.1f);
			restartButton.setPosition(getWidth() / 2f + buttonSize * 0.1f, menuFrame.getY() + menuFrame.getHeight() * 0.1f);
			addActor(dialogInfo);
			addActor(restartButton);
			addActor(cancelButton);

			// Back/escape cancels the dialog, and every other key is swallowed while it is open.
			this.dialogInputProcessor = new InputMultiplexer(game.getStage(), new InputAdapter()
			{
				@Override
				public boolean keyDown(int keycode)
				{
					if( keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE)
						hide();

					return true;
				}
			});
		}

		@Override
		public void sizeChanged()
		{
			super.sizeChanged();
			// Keeps the origin centred whenever the size changes.
			setOrigin(Align.center);
		}

		/**
		 * Both the dim image and the dialog fade for 0.2 s and then remove themselves; input goes
		 * back at once, not after the fade.
		 */
		public void hide()
		{
			clearActions();
			bg.clearActions();
			bg.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.removeActor()));
			addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.removeActor()));
			Gdx.input.setInputProcessor(parentInputProcessor);
		}

		/**
		 * Picks the frame texture for the current theme each time, so a theme change made in the
		 * pause menu shows here too.
		 */
		public final void show()
		{
			if( game.isLightOn() )
				menuFrame.setDrawable(new TextureRegionDrawable(game.getAssetsManager().
						getAtlas().findRegion("dialog_bg")));
			else
				menuFrame.setDrawable(new TextureRegionDrawable(game.getAssetsManager().
						getAtlas().findRegion("dialog_bg_dark")));

			clearActions();
			bg.clearActions();
			// The dim image is reset to transparent so its fade always starts from zero.
			bg.setColor(1, 1, 1, 0);
			bg.addAction(fadeIn(0.2f));
			addAction(fadeIn(0.2f));
			game.getStage().addActor(bg);
			game.getStage().addActor(this);
			// Captured before swapping, so hide returns input to the pause screen's processor.
			parentInputProcessor = Gdx.input.getInputProcessor();
			Gdx.input.setInputProcessor(dialogInputProcessor);
		}
	}

	/**
	 * Pause overlay with theme and sound toggles plus play, restart and home buttons. It is added
	 * to the screen's stage and shares the screen's state.
	 */
	public class PauseMenu extends Group
	{
		public final Image menuFrame;
		public final ImageButton soundButton;
		public final ImageButton themeButton;
		public RestartDialog restartDialog;

		public PauseMenu()
		{
			setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			Widget bg = new Image(game.getAssetsManager().getSkin().getPatch("bar"));
			bg.setFillParent(true);
			addActor(bg);
			menuFrame = new Image();
			// Square frame, 46% of root height on each side, centred on the screen.
			menuFrame.setSize(root.getHeight() * 0.46f, root.getHeight() * 0.46f);
			menuFrame.setPosition((getWidth() - menuFrame.getWidth()) / 2f,
					(getHeight() - menuFrame.getHeight()) / 2f);
			addActor(menuFrame);
			Table buttonsTable = new Table(game.getAssetsManager().getSkin());
			buttonsTable.center();
			buttonsTable.setSize(menuFrame.getWidth() * 0.9f, menuFrame.getHeight() * 0.9f);
			buttonsTable.setPosition((getWidth() - buttonsTable.getWidth()) / 2f,
					menuFrame.getY() + menuFrame.getHeight() * 0.05f);
			buttonsTable.defaults().padBottom(game.getButtonHeight() / 4f);

			soundButton = new ImageButton(game.getAssetsManager().getSkin(), "sound");
			soundButton.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					// The click is played after the toggle, so it follows the new sound setting.
					game.sound().switchSound();
					game.sound().play(GameSound.CLICK);
				}
			});

			themeButton = new ImageButton(game.getAssetsManager().getSkin(), "theme");
			themeButton.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					game.sound().play(GameSound.CLICK);
					// Swaps the frame texture at once, so the open menu matches the new theme.
					game.switchLight();
					if( game.isLightOn() )
						menuFrame.setDrawable(new TextureRegionDrawable(game.getAssetsManager().
								getAtlas().findRegion("dialog_bg")));
					else
						menuFrame.setDrawable(new TextureRegionDrawable(game.getAssetsManager().
								getAtlas().findRegion("dialog_bg_dark")));
				}
			});
			ImageButton playButton = new ImageButton(game.getAssetsManager().getSkin(), "play");
			playButton.addListener(new ChangeListener()
			{
				@Override
				public void changed(ChangeEvent event, Actor actor)
				{
					game.sound().play(GameSound.CLICK);
					// show stops continuous rendering after one second, so resuming must turn it
					// back on before the game runs.
					Gdx.graphics.setContinuousRendering(true);
					hide();
					state = GAME;
				}
			});
			ImageButton restartButton = new ImageButton(game.getAssetsManager().getSkin(), "restart");
			restartButton.addListener(new ChangeListener()
			{
				@Override
				public void changed(ChangeEvent event, Actor actor)
				{
					game.sound().play(GameSound.CLICK);
					// Built on first use and reused afterwards.
					if( restartDialog == null )
						restartDialog = new RestartDialog();

					restartDialog.show();
				}
			});
			ImageButton backButton = new ImageButton(game.getAssetsManager().getSkin(), "home");
			backButton.addListener(new ChangeListener()
			{
				@Override
				public void changed(ChangeEvent event, Actor actor)
				{
					game.sound().play(GameSound.CLICK);
					// Saves, fades the menu, and lets goneAnimation carry the screen back to the
					// menu when its slide completes.
					saveGame();
					hide();
					goneAnimation();
				}
			});

			// Six columns let the title span all of them, the two toggles take three each, and the
			// three action buttons take two each, so every row fills the width.
			buttonsTable.add(game.getBundle().get("pause")).padTop(game.getButtonHeight() / 4f).top().expand().colspan(6);
			buttonsTable.row().padBottom(game.getButtonHeight() / 1.5f);
			buttonsTable.add(themeButton).size(game.getButtonHeight() * 0.6f, game.getButtonHeight() * 0.6f).colspan(3);
			buttonsTable.add(soundButton).size(game.getButtonHeight() * 0.6f, game.getButtonHeight() * 0.6f).colspan(3);
			buttonsTable.row().padBottom(menuFrame.getHeight() * 0.05f);
			buttonsTable.add(playButton).size(game.getButtonHeight() * 0.6f,
					game.getButtonHeight() * 0.6f).colspan(2);
			buttonsTable.add(restartButton).size(game.getButtonHeight() * 0.6f,
					game.getButtonHeight() * 0.6f).colspan(2);
			buttonsTable.add(backButton).size(game.getButtonHeight() * 0.6f,
					game.getButtonHeight() * 0.6f).colspan(2);
			addActor(buttonsTable);
		}

		/**
		 * Rendering goes back to continuous so the 0.4 s fade is drawn; removeActor then detaches
		 * the menu.
		 */
		public void hide()
		{
			clearActions();
			Gdx.graphics.setContinuousRendering(true);
			addAction(Actions.sequence(Actions.fadeOut(0.4f), Actions.removeActor()));
		}

		public final void show()
		{
			if( game.isLightOn() )
				menuFrame.setDrawable(new TextureRegionDrawable(game.getAssetsManager().
						getAtlas().findRegion("dialog_bg")));
			else
				menuFrame.setDrawable(new TextureRegionDrawable(game.getAssetsManager().
						getAtlas().findRegion("dialog_bg_dark")));

			// Checked means off: sound disabled or dark theme.
			soundButton.setChecked(!game.sound().isSoundEnabled());
			themeButton.setChecked(!game.isLightOn());

			clearActions();
			// Both actions run in parallel. After one second, longer than the 0.4 s fade, the
			// screen switches to on-demand rendering and asks for one more frame so the faded-in
			// menu is drawn.
			addAction(sequence(delay(1), new RunnableAction()
			{
				@Override
				public void run()
				{
					Gdx.graphics.setContinuousRendering(false);
					Gdx.graphics.requestRendering();
				}
			}));
			addAction(fadeIn(0.4f));
			stage.addActor(this);
		}
	}

	/**
	 * Result overlay built lazily by showGameOverMenu; the score and best rows are filled in on
	 * every show, because one instance is reused across games.
	 */
	public class GameOverMenu extends Group
	{
		public final Image menuFrame;
		public final Table menuTable;
		public final Label scoreValueLabel;
		/**
		 * The two cells of the best-score row, kept so show can swap their contents and spans.
		 */
		public final Cell bestScoreCell;
		public final Cell bestValueCell;

		public GameOverMenu()
		{
			setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			Widget bg = new Image(game.getAssetsManager().getSkin().getPatch("bar"));
			bg.setFillParent(true);
			addActor(bg);
			menuFrame = new Image();

			menuFrame.setSize(root.getHeight() * 0.46f, root.getHeight() * 0.46f);
			menuFrame.setPosition((getWidth() - menuFrame.getWidth()) / 2f,
					(getHeight() - menuFrame.getHeight()) / 2f);
			addActor(menuFrame);
			menuTable = new Table(game.getAssetsManager().getSkin());
			menuTable.setSize(menuFrame.getWidth() * 0.9f, menuFrame.getHeight() * 0.9f);
			menuTable.setPosition((getWidth() - menuTable.getWidth()) / 2f,
					menuFrame.getY() + menuFrame.getHeight() * 0.05f);
			menuTable.defaults().padBottom(game.getButtonHeight() / 4f);

			Label yourScoreLabel = new Label(game.getBundle().get("your_score"),
					game.getAssetsManager().getSkin());
			// Empty until show writes the final score.
			scoreValueLabel = new Label("", game.getAssetsManager().getSkin(), "digits");

			ImageButton playButton = new ImageButton(game.getAssetsManager().getSkin(), "play");
			playButton.addListener(new ChangeListener()
			{
				@Override
				public void changed(ChangeEvent event, Actor actor)
				{
					game.sound().play(GameSound.CLICK);
					hide();
					// Fades the menu and starts a new game at once; restartGame sets state to
					// GAME.
					restartGame();
				}
			});
			ImageButton shareButton = new ImageButton(game.getAssetsManager().getSkin(), "share");
			shareButton.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					game.sound().play(GameSound.CLICK);
					// the menu is reused, so the text is built from the current score
					String shareText = game.getBundle().format("share_score_text", gameField.
							getScore(), game.getLocalizedModeName());
					game.share(game.getBundle().get("share_via"), shareText, game.getBundle().get("share_score_subject"));
				}
			});
			ImageButton backButton = new ImageButton(game.getAssetsManager().getSkin(), "home");
			backButton.addListener(new ChangeListener()
			{
				@Override
				public void changed(ChangeEvent event, Actor actor)
				{
					game.sound().play(GameSound.CLICK);
					saveGame();
					hide();
					goneAnimation();
				}
			});

			// The title spans both columns; the best row expands vertically and aligns to the top,
			// which leaves the lower part of the frame for the buttons placed below.
			menuTable.add(game.getBundle().get("gameover")).colspan(2).padTop(game.getButtonHeight() / 4f)
					.padBottom(game.getButtonHeight() / 3f);
			menuTable.row();
			menuTable.add(yourScoreLabel).left();
			menuTable.add(scoreValueLabel).right();
			menuTable.row().expandY().top();
			bestScoreCell = menuTable.add().left();
			bestValueCell = menuTable.add().right();

			playButton.setSize(game.getButtonHeight() * 0.6f,
					game.getButtonHeight() * 0.6f);
			shareButton.setSize(game.getButtonHeight() * 0.6f,
					game.getButtonHeight() * 0.6f);
			backButton.setSize(game.getButtonHeight() * 0.6f,
					game.getButtonHeight() * 0.6f);
			// The three buttons are placed outside the table, centred at 22%, 50% and 78% of the
			// frame width, 7% of the way up the table. All three share one size, so share's x can
			// use the play button's width.
			playButton.setPosition(menuFrame.getX() + menuFrame.getWidth() * 0.22f -
							playButton.getWidth() / 2f,
					menuTable.getY() + menuTable.getHeight() * 0.07f);
			shareButton.setPosition(menuFrame.getX() + (menuFrame.getWidth() - playButton.getWidth()) / 2f,
					menuTable.getY() + menuTable.getHeight() * 0.07f);
			backButton.setPosition(menuFrame.getX() + menuFrame.getWidth() * 0.78f -
							backButton.getWidth() / 2f,
					menuTable.getY() + menuTable.getHeight() * 0.07f);

			addActor(playButton);
			addActor(shareButton);
			addActor(backButton);
			addActor(menuTable);
		}

		public void hide()
		{
			Gdx.graphics.setContinuousRendering(true);
			clearActions();
			addAction(Actions.sequence(Actions.fadeOut(0.4f), Actions.removeActor()));
		}

		public void show()
		{
			if( game.isLightOn() )
				menuFrame.setDrawable(new TextureRegionDrawable(game.getAssetsManager().
						getAtlas().findRegion("dialog_bg")));
			else
				menuFrame.setDrawable(new TextureRegionDrawable(game.getAssetsManager().
						getAtlas().findRegion("dialog_bg_dark")));

			scoreValueLabel.setText("" + gameField.getScore());

			// Strictly greater: with a snapshot of 500, a score of 620 shows the new-record label
			// across both columns, while a score of 500 shows the best-score row with its value.
			if( gameField.getScore() > previousBestScore )
			{
				bestScoreCell.setActor(new Label(game.getBundle().get("new_record"), game.getAssetsManager().getSkin()));
				bestScoreCell.top();
				bestScoreCell.colspan(2);
				// Clears the value cell, which the two-column record label covers.
				bestValueCell.setActor(null);
			}
			else
			{
				bestScoreCell.setActor(new Label(game.getBundle().get("best_score"), game.getAssetsManager().getSkin()));
				bestScoreCell.left().top();
				bestScoreCell.colspan(1);
				bestValueCell.setActor(new Label("" + gameField.getBestScore(),
						game.getAssetsManager().getSkin(), "digits"));
				bestValueCell.right();
			}

			clearActions();
			// Same scheme as the pause menu: after one second, switch to on-demand rendering and
			// draw one last frame.
			addAction(sequence(delay(1), new RunnableAction()
			{
				@Override
				public void run()
				{
					Gdx.graphics.setContinuousRendering(false);
					Gdx.graphics.requestRendering();
				}
			}));
			addAction(fadeIn(0.4f));
			stage.addActor(this);
		}
	}

	/**
	 * Panel that drops in from above the screen with a see-through overlay behind it, offering
	 * undo or finish. While it is open it has its own input processor, and hide restores ip.
	 */
	public class NoMovesAlert extends Group
	{
		public final Image transparent;
		public final Image background;
		public final InputMultiplexer inputProcessor;
		public final TextButton undoButton;

		public NoMovesAlert()
		{
			// Not a child of the panel: show adds it straight to the stage so it fills the stage
			// behind the panel.
			transparent = new Image(game.getAssetsManager().getSkin().getPatch("transparent"));
			transparent.setFillParent(true);
			// Screen-wide and 60% of root height, it starts with its bottom at the screen's top
			// edge, out of view.
			setSize(Gdx.graphics.getWidth(), root.getHeight() * 0.6f);
			setPosition((Gdx.graphics.getWidth() - getWidth()) / 2f, Gdx.graphics.getHeight());
			background = new Image();
			background.setSize(getWidth(), getHeight());

			Label info = new Label(game.getBundle().get("no_moves"), game.getAssetsManager().getSkin());
			Container<Label> infoContainer = new Container<>(info);
			infoContainer.setWidth(getWidth());
			// The message sits 31% of the way up the panel.
			infoContainer.setPosition(0, getHeight() * 0.31f);

			undoButton = new TextButton(game.getBundle().get("undo"),
					game.getAssetsManager().getSkin(), "green");
			// Each button is 40% of the panel width, at 7% and 53%, leaving margins of 7% on each
			// side and a 6% gap in between; its height is 12% of the panel width.
			undoButton.setSize(getWidth() * 0.4f, getWidth() * 0.12f);
			undoButton.setPosition(getWidth() * 0.07f, getHeight() * 0.08f);
			undoButton.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					game.sound().play(GameSound.CLICK);

					// The alert closes and play resumes only if an undo is possible; otherwise the
					// click does nothing.
					if( dispenser.canUndo() )
					{
						dispenser.undo();
						hide();
						state = GAME;
					}
				}
			});

			TextButton finishButton = new TextButton(game.getBundle().get("finish"),
					game.getAssetsManager().getSkin(), "red");
			finishButton.setSize(getWidth() * 0.4f, getWidth() * 0.12f);
			finishButton.setPosition(getWidth() * 0.53f, getHeight() * 0.08f);
			finishButton.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					game.sound().play(GameSound.CLICK);
					hide();
					// Finishing moves on to the game-over menu; state is not changed here.
					showGameOverMenu();
				}
			});

			addActor(background);
			addActor(infoContainer);
			addActor(undoButton);
			addActor(finishButton);

			// Back/escape acts like the finish button, and every other key is swallowed.
			this.inputProcessor = new InputMultiplexer(stage, new InputAdapter()
			{
				@Override
				public boolean keyDown(int keycode)
				{
					if( keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK )
					{
						hide();
						showGameOverMenu();
					}

					return true;
				}
			});
		}

		/**
		 * Input returns to ip and the overlay goes at once, while the panel slides back above the
		 * screen for one second with Back.IN and detaches when that tween completes.
		 */
		public void hide()
		{
			Gdx.input.setInputProcessor(ip);
			stage.getRoot().removeActor(transparent);
			Tween tween = Tween.to(this, ActorAccessor.POSITION, 1);
			tween.target(getX(), Gdx.graphics.getHeight());
			tween.setCallback(new TweenCallback()
			{
				@Override
				public void onEvent(int i, BaseTween<?> baseTween)
				{
					stage.getRoot().removeActor(NoMovesAlert.this);
				}
			});
			tween.ease(Back.IN).start(tweenManager);
		}

		public void show()
		{
			// The undo button is made both untouchable and drawn disabled when no undo is
			// available.
			if( dispenser.canUndo() )
			{
				undoButton.setTouchable(Touchable.enabled);
				undoButton.setDisabled(false);
			}
			else
			{
				undoButton.setTouchable(Touchable.disabled);
				undoButton.setDisabled(true);
			}

			if( game.isLightOn() )
				background.setDrawable(new TextureRegionDrawable(game.getAssetsManager().
						getAtlas().findRegion("dialog_bg")));
			else
				background.setDrawable(new TextureRegionDrawable(game.getAssetsManager().
						getAtlas().findRegion("dialog_bg_dark")));

			Tween tween = Tween.to(this, ActorAccessor.POSITION, 1);
			// The panel slides down to 21% of root height below root's top: with top 1800 and
			// height 1600 it lands at y = 1464, with Back.OUT overshooting before it settles.
			tween.target(getX(), root.getTop() - root.getHeight() * 0.21f);
			tween.ease(Back.OUT).start(tweenManager);
			// Added before the panel, so the overlay is drawn beneath it and above everything
			// added earlier.
			stage.addActor(transparent);
			stage.addActor(this);
			Gdx.input.setInputProcessor(inputProcessor);
		}
	}
}
