/*
 * Runs four carnival minigames on one canvas: a duck shoot, a six-hole whack game, a push contest
 * against a computer opponent and a power punch, plus the attempt, scorecard and instruction
 * screens around them. Each call to paint draws one frame and advances the current screen by one
 * step, switching on screenState, then gameIndex, gameMode, loadStep and roundState; most branches
 * return right after changing one of these, so the next frame starts the new stage. keyPressed and
 * keyReleased only set fields such as action, direction, power or screenState, and paint acts on
 * them on its next frame; apart from the pause toggle's repaint, nothing here schedules frames.
 * resetGame prepares an attempt, screenState 21 records its result in bestScores and chooses the
 * next attempt, the next game or the scorecard, and showNotify and hideNotify reload assets and
 * pause.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

final class GameCanvas extends Canvas {

    /**
     * Owning MIDlet; it supplies the screen size, font, sound flag, display, ticker, menu canvas
     * and score store that the frames and key handlers use.
     */
    private Carnival midlet;
    /**
     * Copied from midlet.screenWidth and midlet.screenHeight once in the constructor. Some layouts
     * use these copies, others read midlet's fields directly or use the fixed 176 by 208 area
     * cleared at the start of each frame.
     */
    private int width;
    private int height;
    /**
     * Sum of the four bestScores entries, computed when the last attempt of the last game ends and
     * shown on the scorecard; screenState 134 sets it back to 0.
     */
    int totalScore;
    /**
     * Frame counter for the round timers and the push prompt's flashing; it restarts at 0 after
     * 1,000,000. The timers take one from timeLeft on each frame where it is a multiple of 10.
     */
    private int frameCount;
    /**
     * Counts every unpaused paint, restarting at 0 after 1000; each tenth frame also advances
     * midlet.ticker.count.
     */
    private int animationTick;
    /**
     * Current minigame, 1 to 4. It chooses the branch in paint, the keys and resetGame, and is
     * used as gameIndex - 1 to index bestScores and the menu's gameTitles.
     */
    int gameIndex;
    /**
     * Top-level screen: 0 plays the current game, 1 is the scorecard, 2 the instructions, 21
     * closes an attempt, 222 and 22 prepare the instructions, 220 prepares the next attempt, and
     * 133 and 134 hand the display back to the menu canvas.
     */
    int screenState;
    /**
     * Seconds left on the clock, drawn by drawTimer as two digits. resetGame's common tail sets it
     * to 60; in the push game the seconds left at a win become the result.
     */
    private int timeLeft;
    /**
     * Loading stage inside gameMode 1: the duck shoot plays at step 3 and the other games at step
     * 1. The pause and quit keys test the same step, so they only act once play has begun.
     */
    private int loadStep;
    /**
     * 0 right after resetGame; paint turns that into 10, the press-to-start screen, and key 5 on
     * that screen sets 1, which loads the game and plays it.
     */
    private int gameMode;
    /**
     * Shots or swings left in the duck shoot and the whack game; resetGame gives 50 and the round
     * ends when it reaches 0.
     */
    private int shotsLeft;
    /**
     * Points of the current attempt: 10 per duck or rat. In the punch game it holds the height
     * reached in pixels instead.
     */
    private int score;
    /**
     * The attempt's result: derived from score and accuracy in the first two games, from the time
     * left in the push game and from the punch height in the punch game. screenState 21 compares
     * it with bestScores.
     */
    private int finalScore;
    /**
     * Best finalScore for each game, indexed by gameIndex - 1, kept across attempts and summed
     * into totalScore.
     */
    int[] bestScores = new int[4];
    /**
     * Percent of shots that hit: hits (score / 10) times 100 over shotsFired, with integer
     * division.
     */
    private int accuracy;
    /**
     * Flying-frame index, held within 1 to 3 and shared by both ducks, so it advances once for
     * every duck drawn in flight, not once per frame.
     */
    private int duckFrame;
    /**
     * One dust timer per hole in the whack game: 0 is idle, 1 to 5 draw the dust and count up each
     * frame, and 6 sets it back to 0.
     */
    private int[] splashTimers;
    private int[][] grid;
    private int[][] gridOffsets;
    /**
     * When true, paint draws only the PAUSED banner and every key branch except the pause toggle
     * is ignored. hideNotify and unloadResources set it; loadResources clears it.
     */
    private boolean paused;
    /**
     * Source of the waits, hole timings, duck coin flips and opponent timing.
     * Math.abs(random.nextInt() % n) gives 0 to n - 1, since the remainder lies between -(n - 1)
     * and n - 1.
     */
    private Random random = new Random();
    private Image background;
    /**
     * Gun images drawn when the crosshair is in the right third (gunRightImage) or the left third
     * (gunLeftImage) of the screen; toolImage is the centre gun.
     */
    private Image gunRightImage;
    private Image gunLeftImage;
    /**
     * overlayImage and frameImage are reused by several screens: the attempt banner and its
     * backdrop on a start screen, the results panel (m0 and sbg) during play, and the menu
     * background and hand image on the scorecard and instructions. Each screen reloads them before
     * use.
     */
    private Image overlayImage;
    private Image frameImage;
    /**
     * Per-game sprite set: duck 0's frames in the duck shoot, the three stacked rat layers in the
     * whack game, and the two opponent images in the push game.
     */
    private Image[] primarySprites;
    /**
     * Duck 1's frames in the duck shoot; in the push game, the seven pusher images chosen by
     * pushPosition.
     */
    private Image[] secondarySprites;
    /**
     * The centre gun in the duck shoot and the striking image of the mallet or bat in the whack
     * and punch games.
     */
    private Image toolImage;
    /**
     * The crosshair in the duck shoot, the raised mallet in the whack game, the meter arrow in the
     * push game and the bouncing aim marker in the punch game.
     */
    private Image cursorImage;
    /**
     * Two muzzle flash frames, shown on the first and second frames after a shot.
     */
    private Image[] fireFrames;
    /**
     * Duck shoot: index 0 is the hit flash and 1 the feather. Whack game: index 0 is drawn while
     * the mallet is idle and index 2 is the flash over a struck hole.
     */
    private Image[] hitFrames;
    private Image panelImage;
    private Image ammoIcon;
    private Image titleImage;
    /**
     * Digit images 0 to 9 used by every number drawn here. The constructor loads them and no
     * unloading path clears them, so they outlive the per-game assets.
     */
    private Image[] digits;
    private Image timerBackground;
    /**
     * Push game bars, clipped to show playerPower or opponentPower out of 40.
     */
    private Image playerPowerBar;
    private Image opponentPowerBar;
    private Image robotImage;
    /**
     * Title strip on the start screens of games 2 to 4, loaded in screenState 220 and cleared once
     * the whack or punch game has loaded.
     */
    private Image headerImage;
    private Image baseImage;
    private Image powerFill;
    private Image powerFrame;
    private Image boardImage;
    private Image boxImage;
    /**
     * Three eye images loaded by the punch game's loading step.
     */
    private Image[] eyeImages;
    private Image meterImage;
    /**
     * Drip images for the push game's losing sequence; drawDrop draws index 0.
     */
    private Image[] dropImages;
    private Image[] spareImages;
    private Image[] dustImages;
    /**
     * Meaning depends on the game: the crosshair centre in the duck shoot (cursorY is an offset
     * from row 92, between -20 and 20), the idle mallet in the whack game, the meter arrow step 0
     * to 4 in the push game (cursorX only), and the aim marker in the punch game.
     */
    private int cursorX;
    private int cursorY;
    /**
     * Direction key held in the duck shoot, 2, 4, 6 or 8 as on the keypad, or 0 after any of them
     * is released; paint moves the crosshair by it every frame.
     */
    private int direction;
    /**
     * Per-game input state, with 0 always meaning ready for the next key. Duck shoot: 1 to 3 play
     * a shot. Whack game: 1 to 6 is the hole being struck. Push game: 1 charges the bar, 2 is the
     * player's push, 3 the opponent's push. Punch game: 1 to 4 run the punch sequence.
     */
    private int action;
    /**
     * Per-target state, counter and position arrays: two ducks in the duck shoot, six holes in the
     * whack game. In the whack game targetY is a frame counter, targetDelay the hidden wait and
     * targetX the time spent fully up.
     */
    private int[] targetState;
    private int[] targetDelay;
    private int[] targetX;
    private int[] targetY;
    /**
     * Feather positions and active flags for the two ducks; a feather rises from a shot duck for a
     * few frames.
     */
    private int[] featherX;
    private int[] featherY;
    private int[] featherActive;
    /**
     * Shots or swings taken this attempt. It divides the hit count in the accuracy formula, and
     * when it is 0 the result is forced to 0 instead.
     */
    private int shotsFired;
    /**
     * Attempt number 1 to 3 within a game; screenState 21 and the scorecard key move it on and
     * start a new game after the third.
     */
    int attempt;
    /**
     * Direction of the idle mallet's sweep in the whack game: 0 moves right, 1 moves left.
     */
    private int sweepDirection;
    /**
     * Frame of a mallet strike: 0 raised over the hole, 1 striking and testing the hole, 2 the
     * held strike frame after a hit.
     */
    private int swingStep;
    /**
     * Pixels a results panel or a header has slid. Panels are drawn at y + height - slideOffset,
     * so they rise from below the screen as it grows.
     */
    private int slideOffset;
    /**
     * Push game: successful meter presses so far, 0 to 5. Punch game: the charge, 0 to 204, that
     * sets the punch height.
     */
    private int power;
    /**
     * Push game opponent's charge stage, 0 to 5; each stage fills its bar to level * 8.
     */
    private int opponentLevel;
    /**
     * Meter slot 0 to 2 that the arrow must be on; key 5 counts only when cursorX - 1 ==
     * targetSlot.
     */
    private int targetSlot;
    /**
     * Arrow travel in the push game: 0 moves right, 1 moves left.
     */
    private int arrowDirection;
    /**
     * Push game bar values, 0 to 40; 40 is a full bar.
     */
    private int playerPower;
    private int opponentPower;
    /**
     * Releases of key 0 during the player's push; it has to exceed pushTarget for the push to gain
     * ground.
     */
    private int pushCount;
    /**
     * Push contest position from -4 to 4: 0 is even and positive means the player is ahead. 3
     * turns into 4, a win, and -3 into -4, a loss; running out of time also sets -4.
     */
    private int pushPosition;
    /**
     * The opponent waits opponentDelay * 6 frames between charge stages, counted by opponentTimer;
     * delays of 4 to 8 give 24 to 48 frames.
     */
    private int opponentDelay;
    private int opponentTimer;
    /**
     * Releases of key 0 needed in one push, 10 to 15, drawn again after each push.
     */
    private int pushTarget;
    /**
     * Alternates 0 and 1 each frame while the contest is open; it jiggles the pusher sprite by one
     * pixel.
     */
    private int shake;
    /**
     * Opponent's charge phase: 0 waits for the timer, 1 fills the bar to the current level.
     */
    private int opponentPhase;
    /**
     * Point the punch lands on, fixed when key 0 is pressed and scored by updateHitZone.
     */
    private int punchX;
    private int punchY;
    /**
     * Ring hit by the punch, 0 for a miss up to 4 for the centre; it multiplies the punch height
     * by (hitZone + 1) / 5.
     */
    private int hitZone;
    /**
     * How far the punch game's tower view has scrolled; it climbs 8 pixels a frame and ends equal
     * to score.
     */
    private int scrollOffset;
    private int punchCounter;
    /**
     * Random start of the punch game's aim marker, doubled into cursorX and cursorY.
     */
    private int startOffsetX;
    private int startOffsetY;
    /**
     * Aim marker velocity, 2 or -2 on each axis; a wall hit flips the sign.
     */
    private int velocityX;
    private int velocityY;
    private int startDirection;
    /**
     * 0 while the round runs, 1 for the single frame that settles the result, 2 while the results
     * panel slides in, 3 once it rests and key 5 ends the attempt.
     */
    private int roundState;
    /**
     * Top-left of the two-digit timer, set per game by drawTimer.
     */
    private int timerX;
    private int timerY;
    /**
     * Frame counter for the push game's end sequences and idle cycling.
     */
    private int animCounter;
    /**
     * Push game blink roll and its counter, updated every frame while the contest is drawn.
     */
    private int blinkCounter;
    private int blinkRoll;
    /**
     * Whether the crosshair overlaps duck 0 or duck 1 in the current frame.
     */
    private boolean leftHit;
    private boolean rightHit;
    /**
     * MIDI players for each game's effect and bonus sounds, realized when loaded so that start()
     * only has to play. A failing start() is ignored.
     */
    private Player effectPlayer;
    private Player bonusPlayer;
    /**
     * Resource streams the two players were built from; unloading clears them together with the
     * players.
     */
    private InputStream effectStream;
    private InputStream bonusStream;

    /**
     * Loads the assets that every game and screen shares: the ten digits, the timer background,
     * the push game's two power bars, the robot and the menu title. An IOException is printed and
     * skips the loads after the failing one, leaving those images null.
     */
    public GameCanvas(Carnival midlet) {
        this.midlet = midlet;
        width = midlet.screenWidth;
        height = midlet.screenHeight;
        digits = new Image[10];

        try {
            for (int index = 0; index < digits.length; index++) {
                // Builds "/0.png" up to "/9.png", so digits[n] shows the digit n.
                digits[index] = Image.createImage((new StringBuffer("/")).append(index).append(".png").toString());
            }

            timerBackground = Image.createImage("/tbg.png");
            playerPowerBar = Image.createImage("/power1.png");
            opponentPowerBar = Image.createImage("/power2.png");
            robotImage = Image.createImage("/robot.png");
            Image.createImage("/gamebg0.png");
            titleImage = Image.createImage("/menutitle.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from showNotify. Frees the menu canvas's resources first, then, only when an attempt
     * is in play (screenState 0, gameMode 1), reloads the current game's images and sound players,
     * which unloadResources or the per-game loading may have replaced. paused is cleared at the
     * end whatever happens, so paint resumes even if a load failed; a failure is printed and skips
     * the rest of that game's loads.
     */
    public final void loadResources() {
        midlet.menuCanvas.releaseResources();

        try {
            // Outside play nothing is reloaded here: the start screens and screens 21, 220 and 22
            // load their own images when paint reaches them.
            if (screenState == 0 && gameMode == 1) {
                background = Image.createImage((new StringBuffer("/gamebg")).append(gameIndex).append(".png").toString());
                frameImage = Image.createImage("/sbg.png");
                overlayImage = Image.createImage("/m0.png");
                switch (gameIndex) {
                    case 1:
                        try {
                            effectStream = getClass().getResourceAsStream("/shoot1.mid");
                            // Each player is created from its own resource stream and realized
                            // now; an IOException or MediaException is printed and leaves the
                            // field holding whatever it held before.
                            effectPlayer = Manager.createPlayer(effectStream, "audio/midi");
                            effectPlayer.realize();
                        } catch (IOException e) {
                            System.out.println(e);
                        } catch (MediaException e) {
                            e.printStackTrace();
                        }

                        try {
                            bonusStream = getClass().getResourceAsStream("/correct1.mid");
                            bonusPlayer = Manager.createPlayer(bonusStream, "audio/midi");
                            bonusPlayer.realize();
                        } catch (IOException e) {
                            System.out.println(e);
                        } catch (MediaException e) {
                            e.printStackTrace();
                        }

                        Image.createImage("/bg1l2.png");
                        Image.createImage("/bg1r2.png");
                        // The same duck shoot images the loading step loads, so play can resume
                        // after the canvas was hidden.
                        toolImage = Image.createImage("/gun.png");
                        gunRightImage = Image.createImage("/gunr.png");
                        gunLeftImage = Image.createImage("/gunl.png");
                        cursorImage = Image.createImage("/cursor.png");
                        panelImage = Image.createImage("/panel.png");
                        ammoIcon = Image.createImage("/bullet.png");
                        Image.createImage("/dash.png");
                        Image.createImage("/imgscore.png");
                        fireFrames = new Image[2];
                        hitFrames = new Image[2];
                        fireFrames[0] = Image.createImage("/fire0.png");
                        hitFrames[0] = Image.createImage("/hit10.png");
                        fireFrames[1] = Image.createImage("/fire1.png");
                        hitFrames[1] = Image.createImage("/hit11.png");
                        primarySprites = new Image[5];
                        secondarySprites = new Image[5];

                        // Index 0 gets its own image and indexes 1 to 4 all get the same second
                        // image, so the flight cycle over duckFrame 1 to 3 draws one picture;
                        // index 0 is drawn while a duck waits and on its falling frame.
                        for (int i = 0; i < primarySprites.length; i++) {
                            if (i == 0) {
                                primarySprites[i] = Image.createImage((new StringBuffer("/duckl")).append(i).append(".png").toString());
                                secondarySprites[i] = Image.createImage((new StringBuffer("/duckr")).append(i).append(".png").toString());
                            } else {
                                primarySprites[i] = Image.createImage("/duckl1.png");
                                secondarySprites[i] = Image.createImage("/duckr1.png");
                            }
                        }
                        break;

                    case 2:
                        try {
                            effectStream = getClass().getResourceAsStream("/hit2.mid");
                            effectPlayer = Manager.createPlayer(effectStream, "audio/midi");
                            effectPlayer.realize();
                        } catch (IOException e) {
                            System.out.println(e);
                        } catch (MediaException e) {
                            e.printStackTrace();
                        }

                        try {
                            bonusStream = getClass().getResourceAsStream("/correct2.mid");
                            bonusPlayer = Manager.createPlayer(bonusStream, "audio/midi");
                            bonusPlayer.realize();
                        } catch (IOException e) {
                            System.out.println(e);
                        } catch (MediaException e) {
                            e.printStackTrace();
                        }

                        toolImage = Image.createImage("/bat1.png");
                        cursorImage = Image.createImage("/bat0.png");
                        panelImage = Image.createImage("/panel.png");
                        ammoIcon = Image.createImage("/mallet.png");
                        Image.createImage("/dash.png");
                        Image.createImage("/imgscore.png");
                        // Whack game: the three rat images drawn as stacked layers and three hit
                        // images, loaded in pairs by one loop.
                        hitFrames = new Image[3];
                        primarySprites = new Image[3];

                        for (int i = 0; i < primarySprites.length; i++) {
                            primarySprites[i] = Image.createImage((new StringBuffer("/rat")).append(i).append(".png").toString());
                            hitFrames[i] = Image.createImage((new StringBuffer("/hit2")).append(i).append(".png").toString());
                        }
                        break;

                    case 3:
                        try {
                            effectStream = getClass().getResourceAsStream("/press.mid");
                            effectPlayer = Manager.createPlayer(effectStream, "audio/midi");
                            effectPlayer.realize();
                        } catch (IOException e) {
                            System.out.println(e);
                        } catch (MediaException e) {
                            e.printStackTrace();
                        }

                        panelImage = Image.createImage("/panel1.png");
                        Image.createImage("/imgscore.png");
                        cursorImage = Image.createImage("/arrowd.png");
                        // Push game: pusher images h1 to h7 go into indexes 0 to 6, and the two
                        // opponent images m0 and m1 into primarySprites.
                        secondarySprites = new Image[7];
                        primarySprites = new Image[2];

                        for (int i = 0; i < primarySprites.length; i++) {
                            primarySprites[i] = Image.createImage((new StringBuffer("/m")).append(i).append(".png").toString());
                        }

                        for (int i = 0; i < secondarySprites.length; i++) {
                            secondarySprites[i] = Image.createImage((new StringBuffer("/h")).append(i + 1).append(".png").toString());
                        }
                        break;

                    case 4:
                        try {
                            effectStream = getClass().getResourceAsStream("/hit4.mid");
                            effectPlayer = Manager.createPlayer(effectStream, "audio/midi");
                            effectPlayer.realize();
                        } catch (IOException e) {
                            System.out.println(e);
                        } catch (MediaException e) {
                            e.printStackTrace();
                        }

                        try {
                            bonusStream = getClass().getResourceAsStream("/up4.mid");
                            bonusPlayer = Manager.createPlayer(bonusStream, "audio/midi");
                            bonusPlayer.realize();
                        } catch (IOException e) {
                            System.out.println(e);
                        } catch (MediaException e) {
                            e.printStackTrace();
                        }

                        // Punch game images: the tower base, the marked boards, the box, the bat
                        // images, the power meter parts and the splat, plus the results panel
                        // pair.
                        baseImage = Image.createImage("/base.png");
                        boardImage = Image.createImage("/bbg.png");
                        boxImage = Image.createImage("/box.png");
                        toolImage = Image.createImage("/bat41.png");
                        cursorImage = Image.createImage("/bat40.png");
                        powerFill = Image.createImage("/p0.png");
                        powerFrame = Image.createImage("/p1.png");
                        panelImage = Image.createImage("/splat.png");
                        frameImage = Image.createImage("/sbg.png");
                        overlayImage = Image.createImage("/m0.png");
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            System.out.println((new StringBuffer("Error in image loading")).append(ex).toString());
        }

        // Clearing paused here ends the PAUSED banner from the next paint.
        paused = false;
    }

    /**
     * Drops the references to the current game's images and players so they can be collected, but
     * only while an attempt is in play, and sets paused so paint shows the banner until
     * loadResources runs. The digits, timer background and other constructor images are left
     * alone.
     */
    public final void unloadResources() {
        try {
            if (screenState == 0 && gameMode == 1) {
                // Each case clears the fields its game loaded; the whack game has no duck frames
                // and the push game no bonus player, so their cases list fewer fields.
                switch (gameIndex) {
                    case 1:
                        frameImage = null;
                        overlayImage = null;
                        background = null;
                        toolImage = null;
                        cursorImage = null;
                        panelImage = null;
                        ammoIcon = null;
                        fireFrames = null;
                        hitFrames = null;
                        primarySprites = null;
                        secondarySprites = null;
                        effectPlayer = null;
                        bonusPlayer = null;
                        effectStream = null;
                        bonusStream = null;
                        System.gc();
                        break;

                    case 2:
                        frameImage = null;
                        overlayImage = null;
                        background = null;
                        toolImage = null;
                        cursorImage = null;
                        panelImage = null;
                        ammoIcon = null;
                        hitFrames = null;
                        primarySprites = null;
                        effectPlayer = null;
                        bonusPlayer = null;
                        effectStream = null;
                        bonusStream = null;
                        System.gc();
                        break;

                    case 3:
                        frameImage = null;
                        overlayImage = null;
                        background = null;
                        panelImage = null;
                        primarySprites = null;
                        secondarySprites = null;
                        cursorImage = null;
                        effectPlayer = null;
                        effectStream = null;
                        System.gc();
                        break;

                    case 4:
                        frameImage = null;
                        overlayImage = null;
                        background = null;
                        baseImage = null;
                        boardImage = null;
                        boxImage = null;
                        toolImage = null;
                        cursorImage = null;
                        powerFill = null;
                        powerFrame = null;
                        panelImage = null;
                        frameImage = null;
                        overlayImage = null;
                        effectPlayer = null;
                        bonusPlayer = null;
                        effectStream = null;
                        bonusStream = null;
                        System.gc();
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            System.out.println((new StringBuffer("Error in image loading")).append(ex).toString());
        }

        paused = true;
    }

    // Box overlap test between the crosshair and a duck's hit area.
    private static boolean isHit(int x, int y, int tx, int ty) {
        // Moves the crosshair point to the top-left of a 14 by 13 box around it and tests overlap
        // with a 17 by 17 box whose top-left is (tx, ty). Example: crosshair (60, 92) and target
        // (50, 80) give x = 53 and y = 85; 67 >= 50, 53 <= 67, 97 >= 85 and 98 >= 80, so it is a
        // hit.
        x -= 7;
        y -= 7;
        return x + 14 >= tx && x <= tx + 17 && ty + 17 >= y && y + 13 >= ty;
    }

    /**
     * Draws one frame and advances the current screen's state by one step; all game logic runs
     * here, driven by the fields the key handlers set. When paused it skips everything and draws
     * only the banner.
     */
    public final void paint(Graphics g) {
        if (!paused) {
            // animationTick runs from 0 to 1000 and starts again, so its tenth-frame test keeps
            // working indefinitely.
            if (animationTick < 1000) {
                animationTick++;
            } else {
                animationTick = 0;
            }

            if (animationTick % 10 == 0) {
                midlet.ticker.count++;
            }

            // Clears the fixed 176 by 208 area to black before each frame; every screen then draws
            // over it.
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 176, 208);
            switch (screenState) {
                case 0:
                    // Labelled so that nested switches in the punch game can leave the whole
                    // per-game switch with break game.
                    game:
                    switch (gameIndex) {
                        case 1:
                            // The duck shoot draws its background first on every frame, so the
                            // start screen, the loading frames and play all sit on it.
                            g.drawImage(background, 0, 0, 20);
                            switch (gameMode) {
                                // gameMode 0 is what resetGame leaves. This frame only clears the
                                // end-sequence counters and moves to the start screen (gameMode
                                // 10), which shows from the next paint; the same step opens every
                                // game.
                                case 0:
                                    animCounter = 0;
                                    blinkCounter = 0;
                                    screenState = 0;
                                    gameMode = 10;
                                    return;

                                case 1:
                                    // Labelled so the results cases can leave the loading-step
                                    // switch and reach the method's return.
                                    shooting:
                                    switch (loadStep) {
                                        // Steps 0 and 1 return at once, giving two frames that
                                        // show only the background before step 2's heavy loading.
                                        case 0:
                                            loadStep = 1;
                                            return;

                                        case 1:
                                            loadStep = 2;
                                            return;

                                        case 2:
                                            // Frees the attempt banner images before loading;
                                            // frameImage and overlayImage then receive the results
                                            // panel images (sbg and m0). System.gc() asks for the
                                            // memory back before the larger loads.
                                            frameImage = null;
                                            overlayImage = null;
                                            System.gc();

                                            try {
                                                effectStream = getClass().getResourceAsStream("/shoot1.mid");
                                                effectPlayer = Manager.createPlayer(effectStream, "audio/midi");
                                                effectPlayer.realize();
                                            } catch (IOException e) {
                                                System.out.println(e);
                                            } catch (MediaException e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                bonusStream = getClass().getResourceAsStream("/correct1.mid");
                                                bonusPlayer = Manager.createPlayer(bonusStream, "audio/midi");
                                                bonusPlayer.realize();
                                            } catch (IOException e) {
                                                System.out.println(e);
                                            } catch (MediaException e) {
                                                e.printStackTrace();
                                            }

                                            // One try block for all the images: a failure is
                                            // printed and stops the remaining loads, yet loadStep
                                            // still moves to 3, so play starts with whatever
                                            // loaded.
                                            try {
                                                toolImage = Image.createImage("/gun.png");
                                                gunRightImage = Image.createImage("/gunr.png");
                                                gunLeftImage = Image.createImage("/gunl.png");
                                                cursorImage = Image.createImage("/cursor.png");
                                                panelImage = Image.createImage("/panel.png");
                                                ammoIcon = Image.createImage("/bullet.png");
                                                Image.createImage("/dash.png");
                                                Image.createImage("/imgscore.png");
                                                frameImage = Image.createImage("/sbg.png");
                                                overlayImage = Image.createImage("/m0.png");
                                                fireFrames = new Image[2];
                                                hitFrames = new Image[2];
                                                fireFrames[0] = Image.createImage("/fire0.png");
                                                hitFrames[0] = Image.createImage("/hit10.png");
                                                fireFrames[1] = Image.createImage("/fire1.png");
                                                hitFrames[1] = Image.createImage("/hit11.png");
                                                primarySprites = new Image[5];
                                                secondarySprites = new Image[5];

                                                for (int i = 0; i < primarySprites.length; i++) {
                                                    if (i == 0) {
                                                        primarySprites[i] = Image.createImage((new StringBuffer("/duckl")).append(i).append(".png").toString());
                                                        secondarySprites[i] = Image.createImage((new StringBuffer("/duckr")).append(i).append(".png").toString());
                                                    } else {
                                                        primarySprites[i] = Image.createImage("/duckl1.png");
                                                        secondarySprites[i] = Image.createImage("/duckr1.png");
                                                    }
                                                }
                                            } catch (Exception ex) {
                                                System.out.println((new StringBuffer("Error in image 0")).append(ex).toString());
                                            }

                                            // Play begins on the next frame; the pause and quit
                                            // keys only work from this step on.
                                            loadStep = 3;
                                            return;

                                        case 3:
                                            // Moves the crosshair 5 pixels per frame while a
                                            // direction key is held. cursorY stays between -20 and
                                            // 20 around row 92. cursorX moves only while it is
                                            // more than half the crosshair's width from an edge,
                                            // so it can stop up to 4 pixels past that limit.
                                            switch (direction) {
                                                case 2:
                                                    if (cursorY > -20) {
                                                        cursorY -= 5;
                                                    }
                                                    break;

                                                case 4:
                                                    if (cursorX > cursorImage.getWidth() / 2) {
                                                        cursorX -= 5;
                                                    }
                                                    break;

                                                case 6:
                                                    if (cursorX < width - cursorImage.getWidth() / 2) {
                                                        cursorX += 5;
                                                    }
                                                    break;

                                                case 8:
                                                    if (cursorY < 20) {
                                                        cursorY += 5;
                                                    }
                                                    break;

                                                default:
                                                    break;
                                            }

                                            // Clips the ducks to the window at (7, 36), 116 wide
                                            // and 76 tall, so ducks entering or leaving are cut at
                                            // its edges.
                                            g.setClip(7, 36, 116, 76);
                                            // leftHit is cleared each frame, so the right duck's
                                            // check only sees a hit on the left duck in this frame.
                                            leftHit = false;
                                            // The loop runs over both ducks, handled in separate
                                            // cases because they fly in opposite directions and
                                            // use mirrored sprite sets.
                                            for (int i = 0; i < targetState.length; i++) {
                                                switch (i) {
                                                    case 0:
                                                        // While the round runs, duck 0 flies right 4 pixels
                                                        // per frame. Once x reaches width it restarts at -30
                                                        // in state 0 with its feather cleared, so a shot
                                                        // duck comes back on its next pass. After the round
                                                        // ends the ducks stop moving.
                                                        if (roundState == 0) {
                                                            if (targetX[i] < width) {
                                                                targetX[i] += 4;
                                                            } else {
                                                                featherActive[i] = 0;
                                                                targetState[i] = 0;
                                                                targetDelay[i] = 0;
                                                                targetX[i] = -30;
                                                            }
                                                        }

                                                        // Labelled block: states 1 to 3 draw their own
                                                        // sprite and leave it with break leftDuck, skipping
                                                        // the plain sprite drawn at its end.
                                                        leftDuck:
                                                        {
                                                            // Per-duck state: -1 shot and gone until it wraps, 0
                                                            // not yet hittable, 1 flying and hittable, 2 the hit
                                                            // flash with the bonus sound, 3 the falling frame
                                                            // that starts the feather, then -1. States -1 and 0
                                                            // leave only the switch and fall through to the
                                                            // plain sprite at the block's end.
                                                            switch (targetState[i]) {
                                                                case -1:
                                                                    break;

                                                                case 0:
                                                                    // Left of a quarter of the width, a waiting duck
                                                                    // counts 6 frames and then flips a coin between
                                                                    // staying 0, which starts another 6-frame wait, and
                                                                    // becoming hittable; past a quarter of the width it
                                                                    // becomes hittable at once. So a duck can be hit at
                                                                    // the latest from width / 4 on.
                                                                    if (roundState == 0) {
                                                                        if (targetX[i] < width / 4) {
                                                                            if (targetDelay[i] < 5) {
                                                                                targetDelay[i]++;
                                                                                break;
                                                                            }
                                                                            targetDelay[i] = 0;
                                                                            targetState[i] = Math.abs(random.nextInt() % 2);
                                                                            break;
                                                                        }
                                                                        targetState[i] = 1;
                                                                    }
                                                                    break;

                                                                case 1:
                                                                    // duckFrame is reset here, not after the increment,
                                                                    // because the other duck may have moved it to 4
                                                                    // earlier in the same frame.
                                                                    if (duckFrame == 4) {
                                                                        duckFrame = 1;
                                                                    }

                                                                    // Anchor 36 is the bottom-left corner, so targetY is
                                                                    // the duck's bottom edge.
                                                                    g.drawImage(primarySprites[duckFrame], targetX[i], targetY[i], 36);
                                                                    // The hit box is taken from the flight image: 5
                                                                    // right of the duck's x and 7 below the image top
                                                                    // (targetY minus the image height). The crosshair is
                                                                    // tested at 92 + cursorY, the row it is drawn on.
                                                                    leftHit = isHit(cursorX, 92 + cursorY, targetX[i] + 5, targetY[i] - primarySprites[1].getHeight() + 7);
                                                                    // A hit scores 10, and every later score formula
                                                                    // divides by 10 to get the hit count.
                                                                    if (leftHit && action == 1) {
                                                                        score += 10;
                                                                        targetDelay[i] = 0;
                                                                        targetState[i] = 2;
                                                                    }

                                                                    // Advanced after drawing, so the next duck drawn in
                                                                    // this frame, or this duck next frame, uses the
                                                                    // following frame.
                                                                    duckFrame++;
                                                                    break leftDuck;

                                                                case 2:
                                                                    if (duckFrame == 4) {
                                                                        duckFrame = 1;
                                                                    }

                                                                    g.drawImage(primarySprites[duckFrame], targetX[i], targetY[i], 36);
                                                                    // Anchor 33 is the bottom centre, so the flash is
                                                                    // centred on the duck's x plus half a sprite width,
                                                                    // sitting on its bottom edge.
                                                                    g.drawImage(hitFrames[0], targetX[i] + primarySprites[1].getWidth() / 2, targetY[i], 33);
                                                                    // The bonus sound plays only when soundDisabled is 0. A
                                                                    // failing start() is ignored so that a sound problem
                                                                    // never stops the frame.
                                                                    if (midlet.soundDisabled == 0) {
                                                                        try {
                                                                            bonusPlayer.start();
                                                                        } catch (Exception ex) {
                                                                        }
                                                                    }

                                                                    duckFrame++;
                                                                    // The hit flash lasts one frame; state 3 starts the
                                                                    // fall on the next.
                                                                    targetState[i] = 3;
                                                                    break leftDuck;

                                                                case 3:
                                                                    // The feather starts at the centre of the duck's
                                                                    // bottom edge; the block after the labelled block
                                                                    // moves it.
                                                                    featherX[i] = targetX[i] + primarySprites[0].getWidth() / 2;
                                                                    featherY[i] = targetY[i];
                                                                    g.drawImage(primarySprites[0], targetX[i], targetY[i], 36);
                                                                    g.drawImage(hitFrames[1], featherX[i], featherY[i], 33);
                                                                    featherActive[i] = 1;
                                                                    // -1 keeps the duck unhittable; the duck keeps
                                                                    // moving until it wraps off screen and returns to
                                                                    // state 0.
                                                                    targetState[i] = -1;
                                                                    break leftDuck;

                                                                default:
                                                                    break leftDuck;
                                                            }

                                                            // Plain sprite for a waiting duck (state 0) or a
                                                            // shot one (-1).
                                                            g.drawImage(primarySprites[0], targetX[i], targetY[i], 36);
                                                        }

                                                        // While a feather is active it is drawn and moved up
                                                        // 15 pixels per frame until featherY is 70 or less.
                                                        // The break inside leaves only this duck's case.
                                                        // Example: a duck at y 108 gives feather frames at
                                                        // 108, 93 and 78, then it goes out.
                                                        if (featherActive[i] == 1) {
                                                            if (featherY[i] > 70) {
                                                                g.drawImage(hitFrames[1], featherX[i], featherY[i], 33);
                                                                featherY[i] -= 15;
                                                                break;
                                                            }
                                                            featherActive[i] = 0;
                                                        }
                                                        break;

                                                    case 1:
                                                        // Duck 1 mirrors duck 0: it flies left 4 pixels per
                                                        // frame and, once its right edge reaches 0, restarts
                                                        // at x 128 in state 0.
                                                        if (roundState == 0) {
                                                            if (targetX[i] + primarySprites[0].getWidth() > 0) {
                                                                targetX[i] -= 4;
                                                            } else {
                                                                featherActive[i] = 0;
                                                                targetState[i] = 0;
                                                                targetDelay[i] = 0;
                                                                targetX[i] = 128;
                                                            }
                                                        }

                                                        rightDuck:
                                                        {
                                                            switch (targetState[i]) {
                                                                case -1:
                                                                    break;

                                                                case 0:
                                                                    if (roundState == 0) {
                                                                        // Duck 1 waits and flips its coin while it is right
                                                                        // of three quarters of the width and becomes
                                                                        // hittable once it is not.
                                                                        if (targetX[i] > width / 2 + width / 4) {
                                                                            if (targetDelay[i] < 5) {
                                                                                targetDelay[i]++;
                                                                                break;
                                                                            }
                                                                            targetDelay[i] = 0;
                                                                            targetState[i] = Math.abs(random.nextInt() % 2);
                                                                            break;
                                                                        }
                                                                        targetState[i] = 1;
                                                                    }
                                                                    break;

                                                                case 1:
                                                                    if (duckFrame == 4) {
                                                                        duckFrame = 1;
                                                                    }

                                                                    // Duck 1 uses the second sprite set, so it faces the
                                                                    // other way, with the same flight cycle.
                                                                    g.drawImage(secondarySprites[duckFrame], targetX[i], targetY[i], 36);
                                                                    // Hit box 12 right of the sprite's x instead of 5,
                                                                    // to match the mirrored image.
                                                                    rightHit = isHit(cursorX, 92 + cursorY, targetX[i] + 12, targetY[i] - secondarySprites[1].getHeight() + 7);
                                                                    // !leftHit lets a shot take only one duck: if the
                                                                    // crosshair overlaps both, duck 0, tested first in
                                                                    // this frame, gets the points.
                                                                    if (!leftHit && rightHit && action == 1) {
                                                                        score += 10;
                                                                        targetDelay[i] = 0;
                                                                        targetState[i] = 2;
                                                                    }

                                                                    duckFrame++;
                                                                    break rightDuck;

                                                                case 2:
                                                                    // As with duck 0, the bonus sound plays only when
                                                                    // sound is on and a failing start() is ignored.
                                                                    if (midlet.soundDisabled == 0) {
                                                                        try {
                                                                            bonusPlayer.start();
                                                                        } catch (Exception ex) {
                                                                        }
                                                                    }

                                                                    if (duckFrame == 4) {
                                                                        duckFrame = 1;
                                                                    }

                                                                    g.drawImage(secondarySprites[duckFrame], targetX[i], targetY[i], 36);
                                                                    g.drawImage(hitFrames[0], targetX[i] + secondarySprites[1].getWidth() / 2, targetY[i], 33);
                                                                    targetState[i] = 3;
                                                                    break rightDuck;

                                                                case 3:
                                                                    // The feather's x uses duck 0's sprite width for
                                                                    // both ducks.
                                                                    featherX[i] = targetX[i] + primarySprites[0].getWidth() / 2;
                                                                    featherY[i] = targetY[i];
                                                                    g.drawImage(secondarySprites[0], targetX[i], targetY[i], 36);
                                                                    g.drawImage(hitFrames[1], featherX[i], featherY[i], 33);
                                                                    featherActive[i] = 1;
                                                                    targetState[i] = -1;
                                                                    break rightDuck;

                                                                default:
                                                                    break rightDuck;
                                                            }

                                                            // Plain duck 1 sprite for the waiting and shot
                                                            // states.
                                                            g.drawImage(secondarySprites[0], targetX[i], targetY[i], 36);
                                                        }

                                                        if (featherActive[i] == 1) {
                                                            if (featherY[i] > 70) {
                                                                g.drawImage(hitFrames[1], featherX[i], featherY[i], 33);
                                                                featherY[i] -= 15;
                                                                break;
                                                            }
                                                            featherActive[i] = 0;
                                                        }
                                                        break;

                                                    default:
                                                        break;
                                                }
                                            }

                                            // Full clip again before drawing the crosshair, gun
                                            // and HUD outside the duck window.
                                            g.setClip(0, 0, midlet.screenWidth, midlet.screenHeight);
                                            // Anchor 3 centres the crosshair on (cursorX, 92 +
                                            // cursorY), the same point isHit tests.
                                            g.drawImage(cursorImage, cursorX, 92 + cursorY, 3);
                                            // Shot sequence: key 5 sets 1, which plays the shot
                                            // sound and the first flash; 2 shows the second flash;
                                            // 3 is a blank frame; then 0 allows the next shot. The
                                            // duck tests above only count action == 1, so a shot
                                            // can only hit on the first frame painted after the
                                            // press.
                                            switch (action) {
                                                case 1:
                                                    if (midlet.soundDisabled == 0) {
                                                        try {
                                                            effectPlayer.start();
                                                        } catch (Exception ex) {
                                                        }
                                                    }

                                                    // The flash follows the gun, which moves a quarter
                                                    // as far vertically as the crosshair (cursorY / 4).
                                                    g.drawImage(fireFrames[0], cursorX + 10 - 16, 140 + cursorY / 4 - 10, 20);
                                                    action = 2;
                                                    break;

                                                case 2:
                                                    g.drawImage(fireFrames[1], cursorX + 10 - 27, 140 + cursorY / 4 - 15, 20);
                                                    action = 3;
                                                    break;

                                                case 3:
                                                    action = 0;
                                                    break;

                                                default:
                                                    break;
                                            }

                                            // Round stages: 0 plays, 1 settles the result in one
                                            // frame, 2 slides the results panel in, 3 holds it
                                            // until key 5.
                                            switch (roundState) {
                                                case 0:
                                                    // timeLeft drops once every 10 frames; from 60 it
                                                    // reaches 0 on frame 600 and the round ends on frame
                                                    // 610, the next tenth frame.
                                                    if (frameCount < 1000000) {
                                                        frameCount++;
                                                    } else {
                                                        frameCount = 0;
                                                    }

                                                    if (frameCount % 10 == 0) {
                                                        if (timeLeft > 0) {
                                                            timeLeft--;
                                                        } else {
                                                            roundState = 1;
                                                        }
                                                    }

                                                    // Running out of shots ends the round as well, on
                                                    // the frame after the last shot is fired.
                                                    if (shotsLeft == 0) {
                                                        roundState = 1;
                                                    }

                                                    // The gun image follows the crosshair's third of the
                                                    // screen: the left image left of a third, the right
                                                    // image (anchored top-right at cursorX) right of two
                                                    // thirds, otherwise the centre image anchored
                                                    // top-centre.
                                                    if (cursorX < midlet.screenWidth / 3) {
                                                        g.drawImage(gunLeftImage, cursorX + 10, 140 + cursorY / 4 - 15, 20);
                                                    } else if (cursorX > (midlet.screenWidth << 1) / 3) {
                                                        g.drawImage(gunRightImage, cursorX, 140 + cursorY / 4 - 15, 24);
                                                    } else {
                                                        g.drawImage(toolImage, cursorX + 10, 140 + cursorY / 4 - 15, 17);
                                                    }

                                                    // Anchor 36 on y = height puts the panel's
                                                    // bottom-left corner on the screen's bottom edge.
                                                    g.drawImage(panelImage, 0, height, 36);
                                                    g.drawImage(ammoIcon, 12, 148, 20);
                                                    // Timer background behind the two timer digits,
                                                    // which drawTimer places at (15, 37) for this game.
                                                    g.drawImage(timerBackground, 10, 25, 20);
                                                    drawTimer(g);
                                                    drawShots(g);
                                                    drawScore(g);
                                                    return;

                                                case 1:
                                                    // Example: 12 hits give score 120; with 20 shots
                                                    // accuracy = 12 * 100 / 20 = 60 and finalScore = 120
                                                    // * 60 / 100 = 72. Integer division drops fractions,
                                                    // and with no shot fired everything is set to 0
                                                    // rather than dividing by zero.
                                                    if (shotsFired > 0) {
                                                        accuracy = score / 10 * 100 / shotsFired;
                                                        finalScore = score * accuracy / 100;
                                                    } else {
                                                        score = 0;
                                                        accuracy = 0;
                                                        finalScore = 0;
                                                    }

                                                    // This frame only settles the figures; the panel
                                                    // starts sliding on the next one.
                                                    roundState = 2;
                                                    return;

                                                // The panel is drawn at 75 + height - slideOffset
                                                // and rises 10 pixels a frame. After 17 steps
                                                // slideOffset is 170 and the panel's top rests at
                                                // height - 95; roundState 3 then keeps redrawing it
                                                // there until key 5 sets screenState 21.
                                                case 2:
                                                    g.drawImage(overlayImage, 29, 75 + height - slideOffset, 20);
                                                    g.drawImage(frameImage, 15, 122 + height - slideOffset, 20);
                                                    midlet.font.drawString(g, (new StringBuffer("Score:  ")).append(score).toString(), midlet.screenWidth / 2, 127 + height - slideOffset, 17);
                                                    midlet.font.drawString(g, (new StringBuffer("Acc%:  ")).append(accuracy).toString(), midlet.screenWidth / 2, 137 + height - slideOffset, 17);
                                                    midlet.font.drawString(g, (new StringBuffer("Total:  ")).append(finalScore).toString(), midlet.screenWidth / 2, 147 + height - slideOffset, 17);
                                                    if (slideOffset < 170) {
                                                        slideOffset += 10;
                                                        return;
                                                    }

                                                    roundState = 3;
                                                    return;

                                                case 3:
                                                    g.drawImage(overlayImage, 29, 75 + height - slideOffset, 20);
                                                    g.drawImage(frameImage, 15, 122 + height - slideOffset, 20);
                                                    midlet.font.drawString(g, (new StringBuffer("Score:  ")).append(score).toString(), midlet.screenWidth / 2, 127 + height - slideOffset, 17);
                                                    midlet.font.drawString(g, (new StringBuffer("Acc%:  ")).append(accuracy).toString(), midlet.screenWidth / 2, 137 + height - slideOffset, 17);
                                                    midlet.font.drawString(g, (new StringBuffer("Total:  ")).append(finalScore).toString(), midlet.screenWidth / 2, 147 + height - slideOffset, 17);
                                                    break shooting;

                                                default:
                                                    break shooting;
                                            }

                                        default:
                                            break;
                                    }
                                    return;

                                // Start screen for the attempt: frameImage and overlayImage hold
                                // the attempt backdrop and banner that screenState 220 loaded; key
                                // 5 sets gameMode 1 to load and play.
                                case 10:
                                    g.drawImage(frameImage, width / 2, 60, 17);
                                    g.drawImage(overlayImage, 77, 92, 20);
                                    // The black strip under the prompt uses the colour set at the
                                    // start of the frame.
                                    g.fillRect(0, height - 20, width, 20);
                                    midlet.font.drawString(g, "Press5/joystick", width / 2, height - 10, 3);
                                    return;

                                default:
                                    return;
                            }

                        // The whack game follows the same gameMode steps as the duck shoot, with a
                        // single loading step.
                        case 2:
                            g.drawImage(background, 0, 0, 20);
                            whack:
                            switch (gameMode) {
                                // Same opening step as the duck shoot: clear the counters and show
                                // the start screen from the next frame.
                                case 0:
                                    animCounter = 0;
                                    blinkCounter = 0;
                                    screenState = 0;
                                    gameMode = 10;
                                    return;

                                case 1:
                                    switch (loadStep) {
                                        case 0:
                                            // Waits 13 frames (slideOffset 0 to 65 in steps of 5),
                                            // then loads everything on the 14th and resets
                                            // slideOffset for the results panel.
                                            if (slideOffset < 65) {
                                                slideOffset += 5;
                                                return;
                                            }

                                            try {
                                                // Frees the banner images, the header and the dust
                                                // arrays before loading, so the old and new images
                                                // need not be held at once.
                                                frameImage = null;
                                                overlayImage = null;
                                                headerImage = null;
                                                dustImages = null;
                                                splashTimers = null;
                                                System.gc();

                                                try {
                                                    effectStream = getClass().getResourceAsStream("/hit2.mid");
                                                    effectPlayer = Manager.createPlayer(effectStream, "audio/midi");
                                                    effectPlayer.realize();
                                                } catch (IOException e) {
                                                    System.out.println(e);
                                                } catch (MediaException e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    bonusStream = getClass().getResourceAsStream("/correct2.mid");
                                                    bonusPlayer = Manager.createPlayer(bonusStream, "audio/midi");
                                                    bonusPlayer.realize();
                                                } catch (IOException e) {
                                                    System.out.println(e);
                                                } catch (MediaException e) {
                                                    e.printStackTrace();
                                                }

                                                // The results panel images replace the banner pair
                                                // freed above.
                                                frameImage = Image.createImage("/sbg.png");
                                                overlayImage = Image.createImage("/m0.png");
                                                toolImage = Image.createImage("/bat1.png");
                                                cursorImage = Image.createImage("/bat0.png");
                                                panelImage = Image.createImage("/panel.png");
                                                ammoIcon = Image.createImage("/mallet.png");
                                                Image.createImage("/dash.png");
                                                Image.createImage("/imgscore.png");
                                                hitFrames = new Image[3];
                                                primarySprites = new Image[3];

                                                for (int i = 0; i < primarySprites.length; i++) {
                                                    primarySprites[i] = Image.createImage((new StringBuffer("/rat")).append(i).append(".png").toString());
                                                    hitFrames[i] = Image.createImage((new StringBuffer("/hit2")).append(i).append(".png").toString());
                                                }

                                                // Six dust entries, one per hole, all loaded from
                                                // the same file.
                                                dustImages = new Image[6];

                                                for (int i = 0; i < dustImages.length; i++) {
                                                    dustImages[i] = Image.createImage("/bd.png");
                                                }

                                                // The dust timers are created here, so play depends
                                                // on this load finishing; a failure earlier in the
                                                // block skips it.
                                                splashTimers = new int[6];
                                            } catch (Exception ex) {
                                                System.out.println((new StringBuffer("Error in image 0")).append(ex).toString());
                                            }

                                            // Play starts on the next frame with slideOffset at 0,
                                            // ready for the results panel.
                                            slideOffset = 0;
                                            loadStep = 1;
                                            return;

                                        case 1:
                                            // hitFrames[0] is drawn only while the mallet is idle.
                                            if (action == 0) {
                                                g.drawImage(hitFrames[0], 27, 23, 20);
                                            }

                                            // Each hole's dust is drawn for five frames after a
                                            // hit: the strike sets its timer to 1, it counts to 6
                                            // here, and 6 sets it back to 0.
                                            if (splashTimers[0] != 0) {
                                                if (splashTimers[0] < 6) {
                                                    g.drawImage(dustImages[0], 0, 58, 20);
                                                    splashTimers[0]++;
                                                } else {
                                                    splashTimers[0] = 0;
                                                }
                                            }

                                            if (splashTimers[1] != 0) {
                                                if (splashTimers[1] < 6) {
                                                    g.drawImage(dustImages[1], 34, 58, 20);
                                                    splashTimers[1]++;
                                                } else {
                                                    splashTimers[1] = 0;
                                                }
                                            }

                                            if (splashTimers[2] != 0) {
                                                if (splashTimers[2] < 6) {
                                                    g.drawImage(dustImages[2], 68, 58, 20);
                                                    splashTimers[2]++;
                                                } else {
                                                    splashTimers[2] = 0;
                                                }
                                            }

                                            if (splashTimers[3] != 0) {
                                                if (splashTimers[3] < 6) {
                                                    g.drawImage(dustImages[3], -6, 82, 20);
                                                    splashTimers[3]++;
                                                } else {
                                                    splashTimers[3] = 0;
                                                }
                                            }

                                            if (splashTimers[4] != 0) {
                                                if (splashTimers[4] < 6) {
                                                    g.drawImage(dustImages[4], 34, 83, 20);
                                                    splashTimers[4]++;
                                                } else {
                                                    splashTimers[4] = 0;
                                                }
                                            }

                                            if (splashTimers[5] != 0) {
                                                if (splashTimers[5] < 6) {
                                                    g.drawImage(dustImages[5], 76, 82, 20);
                                                    splashTimers[5]++;
                                                } else {
                                                    splashTimers[5] = 0;
                                                }
                                            }

                                            // Hole state: 0 hidden, counting targetY up to
                                            // targetDelay; 1 and 2 rising (one layer, then two); 3
                                            // fully up with three layers for targetX more frames;
                                            // 4 and 5 sinking; then a new hidden wait. Example:
                                            // delay 25 and stay 10 keep a hole hidden for 26
                                            // frames and showing for 15. Every step waits for
                                            // roundState 0, so holes freeze as drawn once time is
                                            // up.
                                            for (int i = 0; i < targetState.length; i++) {
                                                switch (targetState[i]) {
                                                    // -1 is set by a mallet strike; the flash is drawn
                                                    // at that hole and the hole's dust timer starts.
                                                    case -1:
                                                        switch (i) {
                                                            case 0:
                                                                g.drawImage(hitFrames[2], -1, 48, 20);
                                                                splashTimers[0] = 1;
                                                                break;

                                                            case 1:
                                                                g.drawImage(hitFrames[2], 33, 48, 20);
                                                                splashTimers[1] = 1;
                                                                break;

                                                            case 2:
                                                                g.drawImage(hitFrames[2], 69, 48, 20);
                                                                splashTimers[2] = 1;
                                                                break;

                                                            case 3:
                                                                g.drawImage(hitFrames[2], -6, 72, 20);
                                                                splashTimers[3] = 1;
                                                                break;

                                                            case 4:
                                                                g.drawImage(hitFrames[2], 32, 72, 20);
                                                                splashTimers[4] = 1;
                                                                break;

                                                            case 5:
                                                                g.drawImage(hitFrames[2], 75, 71, 20);
                                                                splashTimers[5] = 1;
                                                                break;

                                                            default:
                                                                break;
                                                        }

                                                        // During play a strike adds 10 and restarts the hole
                                                        // hidden with a new random wait of 0 to 39 and stay
                                                        // of 0 to 19.
                                                        if (roundState == 0) {
                                                            score += 10;
                                                            targetDelay[i] = Math.abs(random.nextInt() % 40);
                                                            targetX[i] = Math.abs(random.nextInt() % 20);
                                                            targetY[i] = 0;
                                                            targetState[i] = 0;
                                                        }
                                                        break;

                                                    case 0:
                                                        if (roundState == 0) {
                                                            // targetY serves as the frame counter here; it is
                                                            // reset when the rat starts to rise.
                                                            if (targetY[i] < targetDelay[i]) {
                                                                targetY[i]++;
                                                                break;
                                                            }
                                                            targetY[i] = 0;
                                                            targetState[i] = 1;
                                                        }
                                                        break;

                                                    // Rising: only the top layer, placed per hole; the
                                                    // six x,y pairs are the hole positions on the
                                                    // background.
                                                    case 1:
                                                        switch (i) {
                                                            case 0:
                                                                g.drawImage(primarySprites[0], 19, 65, 20);
                                                                break;

                                                            case 1:
                                                                g.drawImage(primarySprites[0], 54, 65, 20);
                                                                break;

                                                            case 2:
                                                                g.drawImage(primarySprites[0], 91, 64, 20);
                                                                break;

                                                            case 3:
                                                                g.drawImage(primarySprites[0], 17, 89, 20);
                                                                break;

                                                            case 4:
                                                                g.drawImage(primarySprites[0], 56, 90, 20);
                                                                break;

                                                            case 5:
                                                                g.drawImage(primarySprites[0], 100, 90, 20);
                                                                break;

                                                            default:
                                                                break;
                                                        }

                                                        if (roundState == 0) {
                                                            targetState[i] = 2;
                                                        }
                                                        break;

                                                    // Second rising frame: the top layer 5 pixels higher
                                                    // and the second layer below it.
                                                    case 2:
                                                        switch (i) {
                                                            case 0:
                                                                g.drawImage(primarySprites[0], 19, 60, 20);
                                                                g.drawImage(primarySprites[1], 4, 75, 20);
                                                                break;

                                                            case 1:
                                                                g.drawImage(primarySprites[0], 54, 60, 20);
                                                                g.drawImage(primarySprites[1], 39, 75, 20);
                                                                break;

                                                            case 2:
                                                                g.drawImage(primarySprites[0], 91, 59, 20);
                                                                g.drawImage(primarySprites[1], 76, 74, 20);
                                                                break;

                                                            case 3:
                                                                g.drawImage(primarySprites[0], 17, 84, 20);
                                                                g.drawImage(primarySprites[1], 2, 99, 20);
                                                                break;

                                                            case 4:
                                                                g.drawImage(primarySprites[0], 56, 85, 20);
                                                                g.drawImage(primarySprites[1], 41, 100, 20);
                                                                break;

                                                            case 5:
                                                                g.drawImage(primarySprites[0], 100, 85, 20);
                                                                g.drawImage(primarySprites[1], 85, 95, 20);
                                                                break;

                                                            default:
                                                                break;
                                                        }

                                                        // targetY is cleared so state 3 can count the time
                                                        // spent up.
                                                        if (roundState == 0) {
                                                            targetY[i] = 0;
                                                            targetState[i] = 3;
                                                        }
                                                        break;

                                                    // Fully up: all three layers, held while targetY
                                                    // counts to targetX.
                                                    case 3:
                                                        switch (i) {
                                                            case 0:
                                                                g.drawImage(primarySprites[0], 19, 55, 20);
                                                                g.drawImage(primarySprites[1], 4, 70, 20);
                                                                g.drawImage(primarySprites[2], 2, 77, 20);
                                                                break;

                                                            case 1:
                                                                g.drawImage(primarySprites[0], 54, 55, 20);
                                                                g.drawImage(primarySprites[1], 39, 70, 20);
                                                                g.drawImage(primarySprites[2], 37, 77, 20);
                                                                break;

                                                            case 2:
                                                                g.drawImage(primarySprites[0], 91, 54, 20);
                                                                g.drawImage(primarySprites[1], 76, 69, 20);
                                                                g.drawImage(primarySprites[2], 74, 76, 20);
                                                                break;

                                                            case 3:
                                                                g.drawImage(primarySprites[0], 17, 79, 20);
                                                                g.drawImage(primarySprites[1], 2, 94, 20);
                                                                g.drawImage(primarySprites[2], 0, 101, 20);
                                                                break;

                                                            case 4:
                                                                g.drawImage(primarySprites[0], 56, 80, 20);
                                                                g.drawImage(primarySprites[1], 41, 95, 20);
                                                                g.drawImage(primarySprites[2], 39, 102, 20);
                                                                break;

                                                            case 5:
                                                                g.drawImage(primarySprites[0], 100, 80, 20);
                                                                g.drawImage(primarySprites[1], 85, 95, 20);
                                                                g.drawImage(primarySprites[2], 83, 102, 20);
                                                                break;

                                                            default:
                                                                break;
                                                        }

                                                        if (roundState == 0) {
                                                            if (targetY[i] < targetX[i]) {
                                                                targetY[i]++;
                                                                break;
                                                            }
                                                            targetY[i] = 0;
                                                            targetState[i] = 4;
                                                        }
                                                        break;

                                                    // Sinking: the same drawing as state 2, then state 5
                                                    // matches state 1.
                                                    case 4:
                                                        switch (i) {
                                                            case 0:
                                                                g.drawImage(primarySprites[0], 19, 60, 20);
                                                                g.drawImage(primarySprites[1], 4, 75, 20);
                                                                break;

                                                            case 1:
                                                                g.drawImage(primarySprites[0], 54, 60, 20);
                                                                g.drawImage(primarySprites[1], 39, 75, 20);
                                                                break;

                                                            case 2:
                                                                g.drawImage(primarySprites[0], 91, 59, 20);
                                                                g.drawImage(primarySprites[1], 76, 74, 20);
                                                                break;

                                                            case 3:
                                                                g.drawImage(primarySprites[0], 17, 84, 20);
                                                                g.drawImage(primarySprites[1], 2, 99, 20);
                                                                break;

                                                            case 4:
                                                                g.drawImage(primarySprites[0], 56, 85, 20);
                                                                g.drawImage(primarySprites[1], 41, 100, 20);
                                                                break;

                                                            case 5:
                                                                g.drawImage(primarySprites[0], 100, 85, 20);
                                                                g.drawImage(primarySprites[1], 85, 95, 20);
                                                                break;

                                                            default:
                                                                break;
                                                        }

                                                        if (roundState == 0) {
                                                            targetState[i] = 5;
                                                        }
                                                        break;

                                                    case 5:
                                                        switch (i) {
                                                            case 0:
                                                                g.drawImage(primarySprites[0], 19, 65, 20);
                                                                break;

                                                            case 1:
                                                                g.drawImage(primarySprites[0], 54, 65, 20);
                                                                break;

                                                            case 2:
                                                                g.drawImage(primarySprites[0], 91, 64, 20);
                                                                break;

                                                            case 3:
                                                                g.drawImage(primarySprites[0], 17, 89, 20);
                                                                break;

                                                            case 4:
                                                                g.drawImage(primarySprites[0], 56, 90, 20);
                                                                break;

                                                            case 5:
                                                                g.drawImage(primarySprites[0], 100, 90, 20);
                                                                break;

                                                            default:
                                                                break;
                                                        }

                                                        // Back to hidden with a fresh random wait and stay,
                                                        // the same as resetGame gives each hole.
                                                        if (roundState == 0) {
                                                            targetDelay[i] = Math.abs(random.nextInt() % 40);
                                                            targetX[i] = Math.abs(random.nextInt() % 20);
                                                            targetY[i] = 0;
                                                            targetState[i] = 0;
                                                        }
                                                        break;

                                                    default:
                                                        break;
                                                }
                                            }

                                            // Labelled so each hole's swing can leave the mallet
                                            // switch from inside its swingStep switch.
                                            mallet:
                                            switch (action) {
                                                // Idle: the mallet is drawn at its sweeping position
                                                // and, during play, moves 6 pixels a frame, turning
                                                // when its right edge reaches width or its x reaches
                                                // 0 or less.
                                                case 0:
                                                    g.drawImage(cursorImage, cursorX, cursorY, 20);
                                                    if (roundState == 0) {
                                                        switch (sweepDirection) {
                                                            case 0:
                                                                if (cursorX + cursorImage.getWidth() < width) {
                                                                    cursorX += 6;
                                                                    break;
                                                                }
                                                                sweepDirection = 1;
                                                                break;

                                                            case 1:
                                                                if (cursorX > 0) {
                                                                    cursorX -= 6;
                                                                    break;
                                                                }
                                                                sweepDirection = 0;
                                                                break;

                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    break;

                                                // Actions 1 to 6 strike holes 1 to 6 (1 to 3 the top
                                                // row, 4 to 6 the bottom). Each strike takes up to
                                                // three frames: swingStep 0 draws the raised mallet
                                                // over the hole, 1 draws the strike and tests the
                                                // hole, 2 holds the strike frame after a hit. A miss
                                                // returns to idle from step 1.
                                                case 1:
                                                    switch (swingStep) {
                                                        case 0:
                                                            g.drawImage(cursorImage, 26, 18, 20);
                                                            if (roundState == 0) {
                                                                swingStep = 1;
                                                            }
                                                            break mallet;

                                                        case 1:
                                                            g.drawImage(toolImage, 16, 37, 20);
                                                            if (roundState == 0) {
                                                                // Any state above 0 counts as a hit, so a rat can be
                                                                // struck on every frame it shows, rising, up or
                                                                // sinking; a hidden hole (0) or one already struck
                                                                // (-1) is a miss. Setting -1 leaves the scoring to
                                                                // the hole loop on the next frame.
                                                                if (targetState[0] > 0) {
                                                                    targetState[0] = -1;
                                                                    swingStep = 2;
                                                                    if (midlet.soundDisabled == 0) {
                                                                        try {
                                                                            bonusPlayer.start();
                                                                        } catch (Exception ex) {
                                                                        }
                                                                    }
                                                                } else {
                                                                    // A miss plays the effect sound and frees the mallet
                                                                    // at once.
                                                                    action = 0;
                                                                    swingStep = 0;
                                                                    if (midlet.soundDisabled == 0) {
                                                                        try {
                                                                            effectPlayer.start();
                                                                        } catch (Exception ex) {
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            break mallet;

                                                        // After a hit the strike frame is held one more
                                                        // frame before the mallet returns to idle.
                                                        case 2:
                                                            g.drawImage(toolImage, 16, 37, 20);
                                                            if (roundState == 0) {
                                                                action = 0;
                                                                swingStep = 0;
                                                            }
                                                            break mallet;

                                                        default:
                                                            break mallet;
                                                    }

                                                // Hole 2, top middle: the same three-frame strike,
                                                // testing targetState[1].
                                                case 2:
                                                    switch (swingStep) {
                                                        case 0:
                                                            g.drawImage(cursorImage, 62, 18, 20);
                                                            if (roundState == 0) {
                                                                swingStep = 1;
                                                            }
                                                            break mallet;

                                                        case 1:
                                                            g.drawImage(toolImage, 52, 37, 20);
                                                            if (roundState == 0) {
                                                                if (targetState[1] > 0) {
                                                                    targetState[1] = -1;
                                                                    swingStep = 2;
                                                                    if (midlet.soundDisabled == 0) {
                                                                        try {
                                                                            bonusPlayer.start();
                                                                        } catch (Exception ex) {
                                                                        }
                                                                    }
                                                                } else {
                                                                    action = 0;
                                                                    swingStep = 0;
                                                                    if (midlet.soundDisabled == 0) {
                                                                        try {
                                                                            effectPlayer.start();
                                                                        } catch (Exception ex) {
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            break mallet;

                                                        case 2:
                                                            g.drawImage(toolImage, 52, 37, 20);
                                                            if (roundState == 0) {
                                                                action = 0;
                                                                swingStep = 0;
                                                            }
                                                            break mallet;

                                                        default:
                                                            break mallet;
                                                    }

                                                // Hole 3, top right, testing targetState[2].
                                                case 3:
                                                    switch (swingStep) {
                                                        case 0:
                                                            g.drawImage(cursorImage, 96, 18, 20);
                                                            if (roundState == 0) {
                                                                swingStep = 1;
                                                            }
                                                            break mallet;

                                                        case 1:
                                                            g.drawImage(toolImage, 86, 37, 20);
                                                            if (roundState == 0) {
                                                                if (targetState[2] > 0) {
                                                                    targetState[2] = -1;
                                                                    swingStep = 2;
                                                                    if (midlet.soundDisabled == 0) {
                                                                        try {
                                                                            bonusPlayer.start();
                                                                        } catch (Exception ex) {
                                                                        }
                                                                    }
                                                                } else {
                                                                    action = 0;
                                                                    swingStep = 0;
                                                                    if (midlet.soundDisabled == 0) {
                                                                        try {
                                                                            effectPlayer.start();
                                                                        } catch (Exception ex) {
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            break mallet;

                                                        case 2:
                                                            g.drawImage(toolImage, 86, 37, 20);
                                                            if (roundState == 0) {
                                                                action = 0;
                                                                swingStep = 0;
                                                            }
                                                            break mallet;

                                                        default:
                                                            break mallet;
                                                    }

                                                // Hole 4, bottom left, testing targetState[3].
                                                case 4:
                                                    switch (swingStep) {
                                                        case 0:
                                                            g.drawImage(cursorImage, 21, 41, 20);
                                                            if (roundState == 0) {
                                                                swingStep = 1;
                                                            }
                                                            break mallet;

                                                        case 1:
                                                            g.drawImage(toolImage, 11, 60, 20);
                                                            if (roundState == 0) {
                                                                if (targetState[3] > 0) {
                                                                    targetState[3] = -1;
                                                                    swingStep = 2;
                                                                    if (midlet.soundDisabled == 0) {
                                                                        try {
                                                                            bonusPlayer.start();
                                                                        } catch (Exception ex) {
                                                                        }
                                                                    }
                                                                } else {
                                                                    action = 0;
                                                                    swingStep = 0;
                                                                    if (midlet.soundDisabled == 0) {
                                                                        try {
                                                                            effectPlayer.start();
                                                                        } catch (Exception ex) {
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            break mallet;

                                                        case 2:
                                                            g.drawImage(toolImage, 11, 60, 20);
                                                            if (roundState == 0) {
                                                                action = 0;
                                                                swingStep = 0;
                                                            }
                                                            break mallet;

                                                        default:
                                                            break mallet;
                                                    }

                                                // Hole 5, bottom middle, testing targetState[4]; key
                                                // 5 starts it.
                                                case 5:
                                                    switch (swingStep) {
                                                        case 0:
                                                            g.drawImage(cursorImage, 61, 41, 20);
                                                            if (roundState == 0) {
                                                                swingStep = 1;
                                                            }
                                                            break mallet;

                                                        case 1:
                                                            g.drawImage(toolImage, 51, 60, 20);
                                                            if (roundState == 0) {
                                                                if (targetState[4] > 0) {
                                                                    targetState[4] = -1;
                                                                    swingStep = 2;
                                                                    if (midlet.soundDisabled == 0) {
                                                                        try {
                                                                            bonusPlayer.start();
                                                                        } catch (Exception ex) {
                                                                        }
                                                                    }
                                                                } else {
                                                                    action = 0;
                                                                    swingStep = 0;
                                                                    if (midlet.soundDisabled == 0) {
                                                                        try {
                                                                            effectPlayer.start();
                                                                        } catch (Exception ex) {
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            break mallet;

                                                        case 2:
                                                            g.drawImage(toolImage, 51, 60, 20);
                                                            if (roundState == 0) {
                                                                action = 0;
                                                                swingStep = 0;
                                                            }
                                                            break mallet;

                                                        default:
                                                            break mallet;
                                                    }

                                                // Hole 6, bottom right, testing targetState[5].
                                                case 6:
                                                    switch (swingStep) {
                                                        case 0:
                                                            g.drawImage(cursorImage, 101, 41, 20);
                                                            if (roundState == 0) {
                                                                swingStep = 1;
                                                            }
                                                            break mallet;

                                                        case 1:
                                                            g.drawImage(toolImage, 91, 60, 20);
                                                            if (roundState == 0) {
                                                                if (targetState[5] > 0) {
                                                                    targetState[5] = -1;
                                                                    swingStep = 2;
                                                                    if (midlet.soundDisabled == 0) {
                                                                        try {
                                                                            bonusPlayer.start();
                                                                        } catch (Exception ex) {
                                                                        }
                                                                    }
                                                                } else {
                                                                    action = 0;
                                                                    swingStep = 0;
                                                                    if (midlet.soundDisabled == 0) {
                                                                        try {
                                                                            effectPlayer.start();
                                                                        } catch (Exception ex) {
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            break mallet;

                                                        case 2:
                                                            g.drawImage(toolImage, 91, 60, 20);
                                                            if (roundState == 0) {
                                                                action = 0;
                                                                swingStep = 0;
                                                            }
                                                            break mallet;

                                                        default:
                                                            break mallet;
                                                    }

                                                default:
                                                    break;
                                            }

                                            // Same round flow and timer as the duck shoot: 10
                                            // frames per second of timeLeft, and the round also
                                            // ends when the 50 swings are used.
                                            switch (roundState) {
                                                case 0:
                                                    if (frameCount < 1000000) {
                                                        frameCount++;
                                                    } else {
                                                        frameCount = 0;
                                                    }

                                                    if (frameCount % 10 == 0) {
                                                        if (timeLeft > 0) {
                                                            timeLeft--;
                                                        } else {
                                                            roundState = 1;
                                                        }
                                                    }

                                                    if (shotsLeft == 0) {
                                                        roundState = 1;
                                                    }

                                                    // The panel sits on the bottom edge; the mallet icon
                                                    // is 13 pixels above the bottom.
                                                    g.drawImage(panelImage, 0, height, 36);
                                                    g.drawImage(ammoIcon, 8, midlet.screenHeight - 13, 20);
                                                    drawTimer(g);
                                                    drawShots(g);
                                                    drawScore(g);
                                                    return;

                                                // Same accuracy formula as the duck shoot, with 10
                                                // points per whacked rat and one shot per swing.
                                                case 1:
                                                    if (shotsFired > 0) {
                                                        accuracy = score / 10 * 100 / shotsFired;
                                                        finalScore = score * accuracy / 100;
                                                    } else {
                                                        score = 0;
                                                        accuracy = 0;
                                                        finalScore = 0;
                                                    }

                                                    roundState = 2;
                                                    return;

                                                // Same 17-step slide as the duck shoot's results
                                                // panel.
                                                case 2:
                                                    g.drawImage(overlayImage, 29, 75 + height - slideOffset, 20);
                                                    g.drawImage(frameImage, 15, 122 + height - slideOffset, 20);
                                                    midlet.font.drawString(g, (new StringBuffer("Score:  ")).append(score).toString(), midlet.screenWidth / 2, 127 + height - slideOffset, 17);
                                                    midlet.font.drawString(g, (new StringBuffer("Acc%:  ")).append(accuracy).toString(), midlet.screenWidth / 2, 137 + height - slideOffset, 17);
                                                    midlet.font.drawString(g, (new StringBuffer("Total:  ")).append(finalScore).toString(), midlet.screenWidth / 2, 147 + height - slideOffset, 17);
                                                    if (slideOffset < 170) {
                                                        slideOffset += 10;
                                                        return;
                                                    }

                                                    roundState = 3;
                                                    return;

                                                case 3:
                                                    g.drawImage(overlayImage, 29, 75 + height - slideOffset, 20);
                                                    g.drawImage(frameImage, 15, 122 + height - slideOffset, 20);
                                                    midlet.font.drawString(g, (new StringBuffer("Score:  ")).append(score).toString(), midlet.screenWidth / 2, 127 + height - slideOffset, 17);
                                                    midlet.font.drawString(g, (new StringBuffer("Acc%:  ")).append(accuracy).toString(), midlet.screenWidth / 2, 137 + height - slideOffset, 17);
                                                    midlet.font.drawString(g, (new StringBuffer("Total:  ")).append(finalScore).toString(), midlet.screenWidth / 2, 147 + height - slideOffset, 17);
                                                    break whack;

                                                default:
                                                    break whack;
                                            }

                                        default:
                                            break whack;
                                    }

                                case 10:
                                    g.drawImage(frameImage, width / 2, 60, 17);
                                    g.drawImage(overlayImage, 77, 92, 20);
                                    g.fillRect(0, height - 20, width, 20);
                                    midlet.font.drawString(g, "Press5/joystick", width / 2, height - 10, 3);
                                    // This start screen also shows the timer digits, at
                                    // drawTimer's (53, 30) for this game.
                                    drawTimer(g);
                                    return;

                                default:
                                    break;
                            }
                            return;

                        // The push game: charge a bar by timing key 5 on the meter, then press 0
                        // quickly to push the opponent; the opponent charges and pushes on its
                        // own.
                        case 3:
                            g.drawImage(background, 0, 0, 20);
                            push:
                            switch (gameMode) {
                                // Besides the usual move to the start screen, this step drops
                                // spareImages, grid and gridOffsets.
                                case 0:
                                    spareImages = null;
                                    grid = null;
                                    gridOffsets = null;
                                    System.gc();
                                    animCounter = 0;
                                    blinkCounter = 0;
                                    screenState = 0;
                                    gameMode = 10;
                                    return;

                                case 1:
                                    // The header stays on screen through loading and play.
                                    g.drawImage(headerImage, width / 2, 0, 17);
                                    switch (loadStep) {
                                        case 0:
                                            // Waits the same 13 frames as the other games before
                                            // loading.
                                            if (slideOffset < 65) {
                                                slideOffset += 5;
                                                return;
                                            }

                                            try {
                                                frameImage = null;
                                                overlayImage = null;
                                                meterImage = null;
                                                eyeImages = null;
                                                dropImages = null;
                                                System.gc();

                                                try {
                                                    effectStream = getClass().getResourceAsStream("/press.mid");
                                                    effectPlayer = Manager.createPlayer(effectStream, "audio/midi");
                                                    effectPlayer.realize();
                                                } catch (IOException e) {
                                                    System.out.println(e);
                                                } catch (MediaException e) {
                                                    e.printStackTrace();
                                                }

                                                panelImage = Image.createImage("/panel1.png");
                                                Image.createImage("/imgscore.png");
                                                cursorImage = Image.createImage("/arrowd.png");
                                                frameImage = Image.createImage("/sbg.png");
                                                overlayImage = Image.createImage("/m0.png");
                                                // The meter the arrow moves over; its width scales
                                                // the arrow and marker positions.
                                                meterImage = Image.createImage("/power.png");
                                                secondarySprites = new Image[7];
                                                primarySprites = new Image[2];

                                                for (int i = 0; i < primarySprites.length; i++) {
                                                    primarySprites[i] = Image.createImage((new StringBuffer("/m")).append(i).append(".png").toString());
                                                }

                                                for (int i = 0; i < secondarySprites.length; i++) {
                                                    secondarySprites[i] = Image.createImage((new StringBuffer("/h")).append(i + 1).append(".png").toString());
                                                }

                                                // Two drip images for the losing sequence.
                                                dropImages = new Image[2];

                                                for (int i = 0; i < dropImages.length; i++) {
                                                    dropImages[i] = Image.createImage((new StringBuffer("/xue")).append(i).append(".png").toString());
                                                }
                                            } catch (Exception ex) {
                                                System.out.println((new StringBuffer("Error in image 0")).append(ex).toString());
                                            }

                                            loadStep = 1;
                                            return;

                                        case 1:
                                            // roundState 0 is the contest itself; 1 to 3 show the
                                            // win.
                                            switch (roundState) {
                                                case 0:
                                                    // Pusher sprite for each position, with shake adding
                                                    // 0 or 1 to its x: positions 0 to 3 use images 0 to
                                                    // 3 and -1 to -3 use images 4 to 6. Reaching 3
                                                    // switches to 4 on the next frame and reaching -3
                                                    // switches to -4; each end pose is then held for 21
                                                    // frames.
                                                    switch (pushPosition) {
                                                        // Lost: after 21 frames the attempt ends straight
                                                        // through screenState 21 with no results panel, and
                                                        // finalScore is 0 there because pushPosition is not
                                                        // 4.
                                                        case -4:
                                                            g.drawImage(primarySprites[0], 39, 53, 20);
                                                            // blinkRoll is redrawn from 0 to 99 each frame until
                                                            // it lands on 5 (about one frame in a hundred); then
                                                            // blinkCounter climbs one per frame to 15, drops
                                                            // back to 5 and the roll is cleared. Every position
                                                            // repeats this update.
                                                            if (blinkRoll == 5 && blinkCounter < 5) {
                                                                blinkCounter++;
                                                            } else if (blinkRoll == 5 && blinkCounter < 10) {
                                                                blinkCounter++;
                                                            } else if (blinkRoll == 5 && blinkCounter < 15) {
                                                                blinkCounter++;
                                                            } else if (blinkRoll == 5 && blinkCounter == 15) {
                                                                blinkCounter = 5;
                                                                blinkRoll = 0;
                                                            } else {
                                                                blinkRoll = Math.abs(random.nextInt() % 100);
                                                            }

                                                            g.drawImage(secondarySprites[6], 12 + shake + 5, 111, 20);
                                                            animCounter++;
                                                            if (animCounter > 20) {
                                                                screenState = 21;
                                                                animCounter = 0;
                                                                blinkCounter = 0;
                                                            }
                                                            break;

                                                        // One frame at -3: a drip is drawn at 122
                                                        // (animCounter / 3 * 3 rounds down to a multiple of
                                                        // 3) and the position drops to -4.
                                                        case -3:
                                                            g.drawImage(primarySprites[0], 39, 53, 20);
                                                            if (blinkRoll == 5 && blinkCounter < 5) {
                                                                blinkCounter++;
                                                            } else if (blinkRoll == 5 && blinkCounter < 10) {
                                                                blinkCounter++;
                                                            } else if (blinkRoll == 5 && blinkCounter < 15) {
                                                                blinkCounter++;
                                                            } else if (blinkRoll == 5 && blinkCounter == 15) {
                                                                blinkCounter = 5;
                                                                blinkRoll = 0;
                                                            } else {
                                                                blinkRoll = Math.abs(random.nextInt() % 100);
                                                            }

                                                            g.drawImage(secondarySprites[6], 12 + shake + 5, 111, 20);
                                                            // drawDrop skips the drip when its y is lower on
                                                            // screen than screenHeight - 30.
                                                            drawDrop(g, 33, 122 + animCounter / 3 * 3);
                                                            animCounter = 0;
                                                            pushPosition = -4;
                                                            break;

                                                        case -2:
                                                            g.drawImage(primarySprites[0], 39, 53, 20);
                                                            if (blinkRoll == 5 && blinkCounter < 5) {
                                                                blinkCounter++;
                                                            } else if (blinkRoll == 5 && blinkCounter < 10) {
                                                                blinkCounter++;
                                                            } else if (blinkRoll == 5 && blinkCounter < 15) {
                                                                blinkCounter++;
                                                            } else if (blinkRoll == 5 && blinkCounter == 15) {
                                                                blinkCounter = 5;
                                                                blinkRoll = 0;
                                                            } else {
                                                                blinkRoll = Math.abs(random.nextInt() % 100);
                                                            }

                                                            g.drawImage(secondarySprites[5], 31 + shake, 113, 20);
                                                            // animCounter cycles from 0 to 81 and starts again
                                                            // while the player is behind.
                                                            animCounter = animCounter > 80 ? 0 : animCounter + 1;
                                                            break;

                                                        case -1:
                                                            g.drawImage(primarySprites[0], 39, 53, 20);
                                                            if (blinkRoll == 5 && blinkCounter < 5) {
                                                                blinkCounter++;
                                                            } else if (blinkRoll == 5 && blinkCounter < 10) {
                                                                blinkCounter++;
                                                            } else if (blinkRoll == 5 && blinkCounter < 15) {
                                                                blinkCounter++;
                                                            } else if (blinkRoll == 5 && blinkCounter == 15) {
                                                                blinkCounter = 5;
                                                                blinkRoll = 0;
                                                            } else {
                                                                blinkRoll = Math.abs(random.nextInt() % 100);
                                                            }

                                                            g.drawImage(secondarySprites[4], 37 + shake, 105, 20);
                                                            animCounter = animCounter > 80 ? 0 : animCounter + 1;
                                                            break;

                                                        case 0:
                                                            g.drawImage(primarySprites[0], 39, 53, 20);
                                                            if (blinkRoll == 5 && blinkCounter < 5) {
                                                                blinkCounter++;
                                                            } else if (blinkRoll == 5 && blinkCounter < 10) {
                                                                blinkCounter++;
                                                            } else if (blinkRoll == 5 && blinkCounter < 15) {
                                                                blinkCounter++;
                                                            } else if (blinkRoll == 5 && blinkCounter == 15) {
                                                                blinkCounter = 5;
                                                                blinkRoll = 0;
                                                            } else {
                                                                blinkRoll = Math.abs(random.nextInt() % 100);
                                                            }

                                                            g.drawImage(secondarySprites[0], 42 + shake, 100, 20);
                                                            break;

                                                        case 1:
                                                            if (animCounter <= 40 && animCounter % 16 >= 8) {
                                                                g.drawImage(primarySprites[0], 39, 53, 20);
                                                            } else {
                                                                g.drawImage(primarySprites[0], 39, 53, 20);
                                                            }

                                                            if (blinkRoll == 5 && blinkCounter < 5) {
                                                                blinkCounter++;
                                                            } else if (blinkRoll == 5 && blinkCounter < 10) {
                                                                blinkCounter++;
                                                            } else if (blinkRoll == 5 && blinkCounter < 15) {
                                                                blinkCounter++;
                                                            } else if (blinkRoll == 5 && blinkCounter == 15) {
                                                                blinkCounter = 5;
                                                                blinkRoll = 0;
                                                            } else {
                                                                blinkRoll = Math.abs(random.nextInt() % 100);
                                                            }

                                                            g.drawImage(secondarySprites[1], 46 + shake, 106, 20);
                                                            // animCounter cycles from 0 to 201 while the player
                                                            // is ahead.
                                                            animCounter = animCounter > 200 ? 0 : animCounter + 1;
                                                            break;

                                                        case 2:
                                                            if (animCounter <= 40 && animCounter % 16 >= 8) {
                                                                g.drawImage(primarySprites[0], 39, 53, 20);
                                                            } else {
                                                                g.drawImage(primarySprites[0], 39, 53, 20);
                                                            }

                                                            if (blinkRoll == 5 && blinkCounter < 5) {
                                                                blinkCounter++;
                                                            } else if (blinkRoll == 5 && blinkCounter < 10) {
                                                                blinkCounter++;
                                                            } else if (blinkRoll == 5 && blinkCounter < 15) {
                                                                blinkCounter++;
                                                            } else if (blinkRoll == 5 && blinkCounter == 15) {
                                                                blinkCounter = 5;
                                                                blinkRoll = 0;
                                                            } else {
                                                                blinkRoll = Math.abs(random.nextInt() % 100);
                                                            }

                                                            g.drawImage(secondarySprites[2], 41 + shake, 111, 20);
                                                            animCounter = animCounter > 200 ? 0 : animCounter + 1;
                                                            break;

                                                        // At 3 the player has won the contest: the position
                                                        // becomes 4 and animCounter restarts for the end
                                                        // pose.
                                                        case 3:
                                                            if (animCounter <= 40 && animCounter % 16 >= 8) {
                                                                g.drawImage(primarySprites[0], 39, 53, 20);
                                                            } else {
                                                                g.drawImage(primarySprites[0], 39, 53, 20);
                                                            }

                                                            if (blinkRoll == 5 && blinkCounter < 5) {
                                                                blinkCounter++;
                                                            } else if (blinkRoll == 5 && blinkCounter < 10) {
                                                                blinkCounter++;
                                                            } else if (blinkRoll == 5 && blinkCounter < 15) {
                                                                blinkCounter++;
                                                            } else if (blinkRoll == 5 && blinkCounter == 15) {
                                                                blinkCounter = 5;
                                                                blinkRoll = 0;
                                                            } else {
                                                                blinkRoll = Math.abs(random.nextInt() % 100);
                                                            }

                                                            g.drawImage(secondarySprites[3], 43, 112, 20);
                                                            pushPosition = 4;
                                                            animCounter = 0;
                                                            break;

                                                        // Won: after 21 frames of the end pose, roundState 1
                                                        // settles the result.
                                                        case 4:
                                                            g.drawImage(primarySprites[0], 39, 53, 20);
                                                            if (blinkRoll == 5 && blinkCounter < 5) {
                                                                blinkCounter++;
                                                            } else if (blinkRoll == 5 && blinkCounter < 10) {
                                                                blinkCounter++;
                                                            } else if (blinkRoll == 5 && blinkCounter < 15) {
                                                                blinkCounter++;
                                                            } else if (blinkRoll == 5 && blinkCounter == 15) {
                                                                blinkCounter = 5;
                                                                blinkRoll = 0;
                                                            } else {
                                                                blinkRoll = Math.abs(random.nextInt() % 100);
                                                            }

                                                            g.drawImage(secondarySprites[3], 43, 111, 20);
                                                            animCounter++;
                                                            if (animCounter > 20) {
                                                                roundState = 1;
                                                                animCounter = 0;
                                                                blinkCounter = 0;
                                                            }
                                                            break;

                                                        default:
                                                            break;
                                                    }

                                                    // The arrow moves in steps of 24 * meterWidth / 96
                                                    // pixels; with a 96-pixel meter, cursorX 0 to 4 puts
                                                    // its bottom centre at x 30, 54, 78, 102 and 126, on
                                                    // row 30.
                                                    g.drawImage(cursorImage, 16 + cursorX * 24 * meterImage.getWidth() / 96 + 14, 30, 33);
                                                    g.drawImage(timerBackground, 2, 38, 20);
                                                    drawTimer(g);
                                                    g.drawImage(panelImage, 0, height, 36);
                                                    // Each bar is clipped to value * imageWidth / 40
                                                    // pixels, the player's from the left edge of the
                                                    // screen and the opponent's from the right, so a
                                                    // value of 20 shows half of either bar.
                                                    g.setClip(0, 152, playerPower * playerPowerBar.getWidth() / 40, playerPowerBar.getHeight());
                                                    g.drawImage(playerPowerBar, 0, 152, 20);
                                                    g.setClip(width - opponentPower * opponentPowerBar.getWidth() / 40, 153, opponentPower * opponentPowerBar.getWidth() / 40, playerPowerBar.getHeight());
                                                    g.drawImage(opponentPowerBar, 79, 152, 20);
                                                    // Full clip again before the meter and marker are
                                                    // drawn.
                                                    g.setClip(0, 0, midlet.screenWidth, midlet.screenHeight);
                                                    g.drawImage(meterImage, width / 2, 30, 17);
                                                    // Time, shake and the meter only run while the
                                                    // contest is open (-3 to 3); the end poses skip
                                                    // them.
                                                    if (pushPosition > -4 && pushPosition < 4) {
                                                        // The clock stops during the player's push (action
                                                        // 2) and the opponent's push (3).
                                                        if (action < 2) {
                                                            if (frameCount < 1000000) {
                                                                frameCount++;
                                                            } else {
                                                                frameCount = 0;
                                                            }

                                                            if (frameCount % 10 == 0) {
                                                                if (timeLeft > 0) {
                                                                    timeLeft--;
                                                                } else {
                                                                    // Running out of time is a loss: -4 plays the losing
                                                                    // pose and ends the attempt with 0.
                                                                    pushPosition = -4;
                                                                    animCounter = 0;
                                                                }
                                                            }
                                                        }

                                                        if (shake < 1) {
                                                            shake++;
                                                        } else {
                                                            shake = 0;
                                                        }

                                                        // Labelled so the opponent's and the player's nested
                                                        // charge switches can leave the action switch.
                                                        meter:
                                                        switch (action) {
                                                            // The opponent only charges while the player is idle
                                                            // (action 0); any other action holds its bar where
                                                            // it is.
                                                            case 0:
                                                                // opponent charges its power bar in steps
                                                                switch (opponentPhase) {
                                                                    // Phase 0 counts opponentTimer up to opponentDelay *
                                                                    // 6 (24 to 48 frames) and then raises opponentLevel;
                                                                    // the timer is only reset when the following fill
                                                                    // ends. Phase 1 fills opponentPower by 1 per frame
                                                                    // up to level * 8 and draws a new delay. Example:
                                                                    // level 2 fills from 8 to 16 in 8 frames.
                                                                    case 0:
                                                                        if (opponentTimer < opponentDelay * 6) {
                                                                            opponentTimer++;
                                                                        } else if (opponentLevel < 5) {
                                                                            opponentLevel++;
                                                                            opponentPhase = 1;
                                                                        }

                                                                        g.setColor(0, 0, 0);
                                                                        break meter;

                                                                    case 1:
                                                                        switch (opponentLevel) {
                                                                            case 1:
                                                                                if (opponentPower < 8) {
                                                                                    opponentPower++;
                                                                                    break meter;
                                                                                }
                                                                                opponentTimer = 0;
                                                                                opponentDelay = Math.abs(random.nextInt() % 5) + 4;
                                                                                opponentPhase = 0;
                                                                                break meter;

                                                                            case 2:
                                                                                if (opponentPower < 16) {
                                                                                    opponentPower++;
                                                                                    break meter;
                                                                                }
                                                                                opponentTimer = 0;
                                                                                opponentDelay = Math.abs(random.nextInt() % 5) + 4;
                                                                                opponentPhase = 0;
                                                                                break meter;

                                                                            case 3:
                                                                                if (opponentPower < 24) {
                                                                                    opponentPower++;
                                                                                    break meter;
                                                                                }
                                                                                opponentTimer = 0;
                                                                                opponentDelay = Math.abs(random.nextInt() % 5) + 4;
                                                                                opponentPhase = 0;
                                                                                break meter;

                                                                            case 4:
                                                                                if (opponentPower < 32) {
                                                                                    opponentPower++;
                                                                                    break meter;
                                                                                }
                                                                                opponentTimer = 0;
                                                                                opponentDelay = Math.abs(random.nextInt() % 5) + 4;
                                                                                opponentPhase = 0;
                                                                                break meter;

                                                                            // At level 5 the bar is full at 40, and after the
                                                                            // new delay is drawn the opponent pushes (action 3).
                                                                            case 5:
                                                                                if (opponentPower < 40) {
                                                                                    opponentPower++;
                                                                                    break meter;
                                                                                }
                                                                                opponentTimer = 0;
                                                                                opponentDelay = Math.abs(random.nextInt() % 5) + 4;
                                                                                opponentPhase = 0;
                                                                                action = 3;
                                                                                break meter;

                                                                            default:
                                                                                break meter;
                                                                        }

                                                                    default:
                                                                        break meter;
                                                                }

                                                            // Charging: key 5 on the target slot raises power
                                                            // (presses so far, 1 to 5) and sets action 1. The
                                                            // bar then rises 2 per frame to power * 8 and
                                                            // returns to idle; the fifth press fills it to 40
                                                            // and starts the push (action 2) instead.
                                                            case 1:
                                                                switch (power) {
                                                                    case 1:
                                                                        // The bar climbs in steps of 2 from an even value,
                                                                        // so it stops exactly on the multiple of 8: from 0,
                                                                        // four frames reach 8.
                                                                        if (playerPower < 8) {
                                                                            playerPower += 2;
                                                                            break meter;
                                                                        }
                                                                        action = 0;
                                                                        break meter;

                                                                    case 2:
                                                                        if (playerPower < 16) {
                                                                            playerPower += 2;
                                                                            break meter;
                                                                        }
                                                                        action = 0;
                                                                        break meter;

                                                                    case 3:
                                                                        if (playerPower < 24) {
                                                                            playerPower += 2;
                                                                            break meter;
                                                                        }
                                                                        action = 0;
                                                                        break meter;

                                                                    case 4:
                                                                        if (playerPower < 32) {
                                                                            playerPower += 2;
                                                                            break meter;
                                                                        }
                                                                        action = 0;
                                                                        break meter;

                                                                    case 5:
                                                                        if (playerPower < 40) {
                                                                            playerPower += 2;
                                                                            break meter;
                                                                        }
                                                                        action = 2;
                                                                        break meter;

                                                                    default:
                                                                        break meter;
                                                                }

                                                            // The player's push: "Press '0'" flashes on two of
                                                            // every four frames, the bar drains 1 per frame (40
                                                            // frames from full) and the effect sound restarts
                                                            // each frame. keyReleased counts key 0 releases in
                                                            // pushCount meanwhile.
                                                            case 2:
                                                                if (frameCount < 1000000) {
                                                                    frameCount++;
                                                                } else {
                                                                    frameCount = 0;
                                                                }

                                                                if (frameCount % 4 < 2) {
                                                                    g.setColor(0, 0, 0);
                                                                    g.fillRect(width / 2 - 30, height / 2 - 4, 60, 12);
                                                                    midlet.font.drawString(g, "Press '0'", width / 2, height / 2 - 6, 17);
                                                                    animCounter = 0;
                                                                }

                                                                // The break here leaves only the action switch, so
                                                                // the drain continues next frame.
                                                                if (playerPower > 0) {
                                                                    if (midlet.soundDisabled == 0) {
                                                                        try {
                                                                            effectPlayer.start();
                                                                        } catch (Exception ex) {
                                                                        }
                                                                    }

                                                                    playerPower--;
                                                                    break;
                                                                }

                                                                if (midlet.soundDisabled == 0) {
                                                                    try {
                                                                        effectPlayer.start();
                                                                    } catch (Exception ex) {
                                                                    }
                                                                }

                                                                // With the bar empty, more than pushTarget releases
                                                                // move the pusher one step forward, up to 3;
                                                                // otherwise it stays. Either way power, pushCount
                                                                // and pushTarget start over, so the next push needs
                                                                // five more presses.
                                                                if (pushCount > pushTarget && pushPosition < 3) {
                                                                    shake = 0;
                                                                    pushPosition++;
                                                                }

                                                                power = 0;
                                                                pushTarget = Math.abs(random.nextInt() % 6) + 10;
                                                                pushCount = 0;
                                                                action = 0;
                                                                break;

                                                            // The opponent's push: its bar drains 1 per frame,
                                                            // then the pusher loses a step, not below -3, and
                                                            // the opponent starts again from level 0. It needs
                                                            // no key count, so a full opponent bar always costs
                                                            // a step.
                                                            case 3:
                                                                if (opponentPower > 0) {
                                                                    opponentPower--;
                                                                    break;
                                                                }

                                                                if (pushPosition > -3) {
                                                                    pushPosition--;
                                                                    shake = 0;
                                                                }

                                                                opponentLevel = 0;
                                                                action = 0;
                                                                break;

                                                            default:
                                                                break;
                                                        }
                                                    }

                                                    // The arrow bounces between 0 and 4, one step per
                                                    // frame, only while the contest is open and the
                                                    // player is idle or charging; during either push it
                                                    // stays where it is.
                                                    if (pushPosition > -3 && pushPosition < 3 && (action == 0 || action == 1)) {
                                                        switch (arrowDirection) {
                                                            case 0:
                                                                if (cursorX < 4) {
                                                                    cursorX++;
                                                                    break;
                                                                }
                                                                arrowDirection = 1;
                                                                break;

                                                            case 1:
                                                                if (cursorX > 0) {
                                                                    cursorX--;
                                                                    break;
                                                                }
                                                                arrowDirection = 0;
                                                                break;

                                                            default:
                                                                break;
                                                        }
                                                    }

                                                    // Target slot marker: green in actions 0 and 3,
                                                    // black while the player's bar charges or drains (1
                                                    // and 2).
                                                    switch (action) {
                                                        case 0:
                                                        case 3:
                                                            g.setColor(0, 255, 0);
                                                            // The marker moves in the same 24 * meterWidth / 96
                                                            // step per slot as the arrow, starting at x 43 for
                                                            // slot 0.
                                                            g.fillRect(38 + 24 * meterImage.getWidth() / 96 * targetSlot + 5, 30, 6, 5);
                                                            return;

                                                        case 1:
                                                        case 2:
                                                            g.setColor(0, 0, 0);
                                                            g.fillRect(38 + 24 * meterImage.getWidth() / 96 * targetSlot + 5, 30, 6, 5);
                                                            break;

                                                        default:
                                                            break;
                                                    }
                                                    return;

                                                // Win frame: the result is the seconds left, so
                                                // winning with 37 seconds on the clock scores 37.
                                                case 1:
                                                    g.drawImage(primarySprites[1], 53, 47, 20);
                                                    g.drawImage(secondarySprites[3], 78, 110, 20);
                                                    g.drawImage(panelImage, 0, height, 36);
                                                    finalScore = timeLeft;
                                                    roundState = 2;
                                                    return;

                                                // The win panel slides in 10 pixels a frame up to
                                                // 170, then roundState 3 keeps it in place until key
                                                // 5.
                                                case 2:
                                                    g.drawImage(overlayImage, 29, 75 + height - slideOffset, 20);
                                                    g.drawImage(frameImage, 15, 122 + height - slideOffset, 20);
                                                    midlet.font.drawString(g, "You Win ", midlet.screenWidth / 2, 127 + height - slideOffset, 17);
                                                    midlet.font.drawString(g, (new StringBuffer("Your Score:  ")).append(finalScore).toString(), midlet.screenWidth / 2, 137 + height - slideOffset, 17);
                                                    if (slideOffset < 170) {
                                                        slideOffset += 10;
                                                        return;
                                                    }

                                                    roundState = 3;
                                                    return;

                                                case 3:
                                                    g.drawImage(overlayImage, 29, 75 + height - slideOffset, 20);
                                                    g.drawImage(frameImage, 15, 122 + height - slideOffset, 20);
                                                    midlet.font.drawString(g, "You Win ", midlet.screenWidth / 2, 127 + height - slideOffset, 17);
                                                    midlet.font.drawString(g, (new StringBuffer("Your Score:  ")).append(finalScore).toString(), midlet.screenWidth / 2, 137 + height - slideOffset, 17);
                                                    break push;

                                                default:
                                                    break push;
                                            }

                                        default:
                                            break push;
                                    }

                                // Push game start screen, with the header above the attempt
                                // banner.
                                case 10:
                                    g.drawImage(headerImage, width / 2, 0, 17);
                                    g.drawImage(frameImage, width / 2, 60, 17);
                                    g.drawImage(overlayImage, 77, 92, 20);
                                    g.fillRect(0, height - 20, width, 20);
                                    midlet.font.drawString(g, "Press5/joystick", width / 2, height - 10, 3);
                                    return;

                                default:
                                    break;
                            }
                            return;

                        // The punch game: charge power with key 5, aim with the bouncing marker
                        // and punch with key 0; the punch height scrolls the tower view and sets
                        // the result.
                        case 4:
                            switch (gameMode) {
                                // Same opening step as the push game; there is no background here,
                                // it is drawn with the start screen.
                                case 0:
                                    spareImages = null;
                                    grid = null;
                                    gridOffsets = null;
                                    System.gc();
                                    animCounter = 0;
                                    blinkCounter = 0;
                                    screenState = 0;
                                    gameMode = 10;
                                    return;

                                case 1:
                                    // The static scene is redrawn under every frame of gameMode 1,
                                    // including the loading frames.
                                    g.drawImage(background, 0, 0, 20);
                                    g.drawImage(baseImage, 0, 43, 20);
                                    g.drawImage(robotImage, 37, 85, 20);
                                    g.drawImage(boardImage, midlet.screenWidth / 2 - boardImage.getWidth() / 2, -37, 20);
                                    g.drawImage(boardImage, midlet.screenWidth / 2 - boardImage.getWidth() / 2, 1, 20);
                                    g.drawImage(boxImage, 44, 43, 20);
                                    switch (loadStep) {
                                        case 0:
                                            // The header slides up 5 pixels a frame for 13 frames,
                                            // then the loads run and the header is freed.
                                            if (slideOffset < 65) {
                                                g.drawImage(headerImage, width / 2, 0 - slideOffset, 17);
                                                slideOffset += 5;
                                                return;
                                            }

                                            try {
                                                frameImage = null;
                                                overlayImage = null;
                                                headerImage = null;
                                                System.gc();
                                                // Eye images, the punch images and the results panel
                                                // pair are loaded in one try block; the two players
                                                // have their own inner blocks so a sound failure
                                                // does not stop the images.
                                                eyeImages = new Image[3];
                                                eyeImages[0] = Image.createImage("/eye1.png");
                                                eyeImages[1] = Image.createImage("/eye.png");
                                                eyeImages[2] = Image.createImage("/eye2.png");
                                                toolImage = Image.createImage("/bat41.png");
                                                cursorImage = Image.createImage("/bat40.png");
                                                powerFill = Image.createImage("/p0.png");
                                                powerFrame = Image.createImage("/p1.png");
                                                panelImage = Image.createImage("/splat.png");
                                                frameImage = Image.createImage("/sbg.png");
                                                overlayImage = Image.createImage("/m0.png");

                                                try {
                                                    effectStream = getClass().getResourceAsStream("/hit4.mid");
                                                    effectPlayer = Manager.createPlayer(effectStream, "audio/midi");
                                                    effectPlayer.realize();
                                                } catch (IOException e) {
                                                    System.out.println(e);
                                                } catch (MediaException e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    bonusStream = getClass().getResourceAsStream("/up4.mid");
                                                    bonusPlayer = Manager.createPlayer(bonusStream, "audio/midi");
                                                    bonusPlayer.realize();
                                                } catch (IOException e) {
                                                    System.out.println(e);
                                                } catch (MediaException e) {
                                                    e.printStackTrace();
                                                }
                                            } catch (Exception ex) {
                                                System.out.println((new StringBuffer("Error in image 0")).append(ex).toString());
                                            }

                                            // Play starts on the next frame with slideOffset at 0
                                            // for the results panel.
                                            slideOffset = 0;
                                            loadStep = 1;
                                            return;

                                        case 1:
                                            // Six background copies stacked upward at multiples of
                                            // height follow scrollOffset; a copy is drawn only if
                                            // its top lies between -height and height, the ones
                                            // that can touch the screen.
                                            for (int i = 0; i < 6; i++) {
                                                if (0 - height * i + scrollOffset >= -height && 0 - height * i + scrollOffset < height) {
                                                    g.drawImage(background, 0, 0 - height * i + scrollOffset, 20);
                                                }
                                            }

                                            // The base and robot move down with scrollOffset, so
                                            // they slide off the bottom as the view climbs.
                                            g.drawImage(baseImage, 0, 43 + scrollOffset, 20);
                                            g.drawImage(robotImage, 37, 91 + scrollOffset - 6, 20);
                                            // height markings along the tower
                                            for (int i = 0; i < 17; i++) {
                                                // Mark i sits 38 pixels above mark i - 1 and is
                                                // labelled i * 10, with two digits for 0 to 90 and
                                                // three for 100 to 160; marks are drawn only within
                                                // half a screen above or below the visible area.
                                                if (1 - i * 38 + scrollOffset >= -height / 2 && 1 - i * 38 + scrollOffset < height + height / 2) {
                                                    g.drawImage(boardImage, midlet.screenWidth / 2 - boardImage.getWidth() / 2, 1 - i * 38 + scrollOffset, 20);
                                                    if (i >= 0 && i <= 9) {
                                                        g.drawImage(digits[i], midlet.screenWidth - 15, 30 - i * 38 + scrollOffset, 24);
                                                        g.drawImage(digits[0], midlet.screenWidth - 7, 30 - i * 38 + scrollOffset, 24);
                                                    } else {
                                                        g.drawImage(digits[1], midlet.screenWidth - 23, 30 - i * 38 + scrollOffset, 24);
                                                        g.drawImage(digits[i - 10], midlet.screenWidth - 15, 30 - i * 38 + scrollOffset, 24);
                                                        g.drawImage(digits[0], midlet.screenWidth - 7, 30 - i * 38 + scrollOffset, 24);
                                                        // A fixed 170 label sits at -616, where a mark 17
                                                        // would be (30 - 17 * 38); it is drawn along with
                                                        // the three-digit marks.
                                                        g.drawImage(digits[1], midlet.screenWidth - 23, -616 + scrollOffset, 24);
                                                        g.drawImage(digits[7], midlet.screenWidth - 15, -616 + scrollOffset, 24);
                                                        g.drawImage(digits[0], midlet.screenWidth - 7, -616 + scrollOffset, 24);
                                                    }
                                                }
                                            }

                                            // The box stays at a fixed spot on screen while the
                                            // tower scrolls behind it.
                                            g.drawImage(boxImage, 44, 43, 20);
                                            switch (action) {
                                                // Aiming: power decays 6 every third frame, so the
                                                // charge has to be kept up with key 5 releases.
                                                case 0:
                                                    if (frameCount < 1000000) {
                                                        frameCount++;
                                                    } else {
                                                        frameCount = 0;
                                                    }

                                                    if (frameCount % 3 == 0) {
                                                        if (power > 6) {
                                                            power -= 6;
                                                        } else {
                                                            power = 0;
                                                        }
                                                    }

                                                    // The marker is drawn before the bounds check and
                                                    // the move, so it shows the position reached on the
                                                    // previous frame.
                                                    g.drawImage(cursorImage, cursorX, cursorY, 20);
                                                    // Bounces off x 0 and 90 and y 25 and 75 by clamping
                                                    // and flipping the velocity on that axis.
                                                    if (cursorX < 0) {
                                                        cursorX = 0;
                                                        velocityX = -velocityX;
                                                    }

                                                    if (cursorX > 90) {
                                                        cursorX = 90;
                                                        velocityX = -velocityX;
                                                    }

                                                    if (cursorY < 25) {
                                                        cursorY = 25;
                                                        velocityY = -velocityY;
                                                    }

                                                    if (cursorY > 75) {
                                                        cursorY = 75;
                                                        velocityY = -velocityY;
                                                    }

                                                    // Speed grows with power: power / 30 + 1 is 1 below
                                                    // 30 and 7 at a full 204, so a full charge moves the
                                                    // marker 14 pixels per axis per frame.
                                                    cursorX += velocityX * (power / 30 + 1);
                                                    cursorY += velocityY * (power / 30 + 1);
                                                    g.drawImage(powerFrame, 117, 0 + scrollOffset, 20);
                                                    // Shift binds looser than subtraction, so the clip
                                                    // height is (204 - power) * 128 / 204 plus
                                                    // scrollOffset: 128 at power 0, 64 at 102 and 0 at
                                                    // 204. Less of powerFill shows as power rises.
                                                    g.setClip(117, 0 + scrollOffset, 11, (204 - power << 7) / 204 + scrollOffset);
                                                    g.drawImage(powerFill, 117, 0 + scrollOffset, 20);
                                                    return;

                                                // Key 0 freezes the aim: the punch point is 27 right
                                                // of and 94 below the marker's top-left, and the
                                                // next frame scores it.
                                                case 1:
                                                    g.drawImage(toolImage, cursorX - 8, cursorY + 20, 20);
                                                    punchX = cursorX - 8 + 10 + 25;
                                                    punchY = cursorY + 20 + 26 + 48;
                                                    g.drawImage(powerFrame, 117, 0 + scrollOffset, 20);
                                                    g.setClip(117, 0 + scrollOffset, 11, (204 - power << 7) / 204 + scrollOffset);
                                                    g.drawImage(powerFill, 117, 0 + scrollOffset, 20);
                                                    action = 2;
                                                    return;

                                                // Impact frame: the splat and bat are drawn, the hit
                                                // sound plays, and the ring and height are worked
                                                // out once.
                                                case 2:
                                                    if (midlet.soundDisabled == 0) {
                                                        try {
                                                            effectPlayer.start();
                                                        } catch (Exception ex) {
                                                        }
                                                    }

                                                    g.drawImage(panelImage, cursorX - 8 - 17, cursorY + 20 + 12, 20);
                                                    g.drawImage(toolImage, cursorX - 8, cursorY + 20, 20);
                                                    g.drawImage(powerFrame, 117, 0 + scrollOffset, 20);
                                                    g.setClip(117, 0 + scrollOffset, 11, (204 - power << 7) / 204 + scrollOffset);
                                                    g.drawImage(powerFill, 117, 0 + scrollOffset, 20);
                                                    updateHitZone();
                                                    // Score is the height in pixels: power scaled to 0
                                                    // to 665 times (hitZone + 1) / 5. Example: power 102
                                                    // in zone 2 gives 102 * 665 / 204 = 332, times 3 is
                                                    // 996, / 5 = 199; a full 204 in zone 4 gives 665.
                                                    score = power * 665 / 204 * (hitZone + 1) / 5;
                                                    if (midlet.soundDisabled == 0) {
                                                        try {
                                                            bonusPlayer.start();
                                                        } catch (Exception ex) {
                                                        }
                                                    }

                                                    action = 3;
                                                    return;

                                                // The tower scrolls down 8 pixels a frame until it
                                                // is within 8 of score, then snaps to it.
                                                case 3:
                                                    // The marker is drawn moved with the tower, so it
                                                    // scrolls away with it.
                                                    g.drawImage(cursorImage, cursorX, cursorY + scrollOffset, 20);
                                                    if (scrollOffset < score - 8) {
                                                        scrollOffset += 8;
                                                        return;
                                                    }

                                                    scrollOffset = score;
                                                    // finalScore converts pixels to the tower's labels
                                                    // at 180 per 675, capped at 170, the highest label:
                                                    // 199 gives 53, and 665 gives 177, which the cap
                                                    // lowers to 170.
                                                    finalScore = scrollOffset * 180 / 675;
                                                    action = 4;
                                                    if (finalScore > 170) {
                                                        finalScore = 170;
                                                        return;
                                                    }
                                                    return;

                                                // The results panel slides in 10 pixels a frame up
                                                // to 160; roundState 3 then lets key 5 end the
                                                // attempt while the panel keeps being drawn here.
                                                case 4:
                                                    g.drawImage(overlayImage, 29, 75 + height - slideOffset, 20);
                                                    g.drawImage(frameImage, 15, 122 + height - slideOffset, 20);
                                                    // The result is drawn in digit images, 10 pixels
                                                    // below the panel's text row, instead of with the
                                                    // font.
                                                    drawFinalScore(g);
                                                    if (slideOffset < 160) {
                                                        slideOffset += 10;
                                                        return;
                                                    }

                                                    roundState = 3;
                                                    return;

                                                case 5:
                                                    roundState = 3;
                                                    g.drawImage(overlayImage, 29, 75 + height - slideOffset, 20);
                                                    g.drawImage(frameImage, 15, 122 + height - slideOffset, 20);
                                                    drawFinalScore(g);
                                                    break game;

                                                default:
                                                    break game;
                                            }

                                        default:
                                            break game;
                                    }

                                // Punch game start screen: the full static scene with the header,
                                // banner and prompt on top.
                                case 10:
                                    g.drawImage(background, 0, 0, 20);
                                    g.drawImage(baseImage, 0, 43, 20);
                                    g.drawImage(robotImage, 37, 85, 20);
                                    g.drawImage(boardImage, midlet.screenWidth / 2 - boardImage.getWidth() / 2, -37, 20);
                                    g.drawImage(boardImage, midlet.screenWidth / 2 - boardImage.getWidth() / 2, 1, 20);
                                    g.drawImage(boxImage, 44, 43, 20);
                                    g.drawImage(headerImage, width / 2, 0, 17);
                                    g.drawImage(frameImage, width / 2, 60, 17);
                                    g.drawImage(overlayImage, 77, 92, 20);
                                    g.fillRect(0, height - 20, width, 20);
                                    midlet.font.drawString(g, "Press5/joystick", width / 2, height - 10, 3);
                                    return;

                                default:
                                    break game;
                            }

                        default:
                            break;
                    }
                    return;

                // Scorecard: the menu backdrop and title, one line per game with its title from
                // the menu canvas and its best score, then the total. Key 5 continues.
                case 1:
                    g.drawImage(frameImage, midlet.screenWidth / 2, 0, 17);
                    g.drawImage(titleImage, midlet.screenWidth / 2, 21, 17);
                    midlet.font.drawString(g, "Scorecard", midlet.screenWidth / 2, 58, 17);

                    for (int i = 0; i < 4; i++) {
                        midlet.font.drawString(g, (new StringBuffer(String.valueOf(midlet.menuCanvas.gameTitles[i]))).append(":").append(bestScores[i]).toString(), midlet.screenWidth / 2, 80 + i * 10, 17);
                    }

                    midlet.font.drawString(g, (new StringBuffer("Total Score: ")).append(totalScore).toString(), midlet.screenWidth / 2, midlet.screenHeight - 30, 17);
                    midlet.font.drawString(g, "Press5/joystick", width / 2, height - 10, 3);
                    return;

                // Instructions for the current game, on the menu backdrop loaded by screenState
                // 22; key 5 starts the game's first attempt through screenState 220.
                case 2:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 176, 208);
                    g.drawImage(frameImage, 0, 0, 20);
                    g.drawImage(titleImage, midlet.screenWidth / 2, 21, 17);
                    // Instructions for the current game. The text is stored in the menu and paged
                    // by the up and down keys through menuCanvas.pageIndex.
                    midlet.font.drawString(g, midlet.menuCanvas.gameTitles[gameIndex - 1], midlet.screenWidth / 2, 55, 17);
                    midlet.font.drawString(g, "Press5/joystick", width / 2, height - 10, 3);
                    switch (gameIndex) {
                        case 1:
                            // Each frame stores the game's text in the menu canvas's textLines and
                            // lets drawPagedText draw it from y 78.
                            midlet.menuCanvas.textLines = new String[]{"Use your mobile ", "keypad to shoot ", "as many evil ", "robots as you ", "can in 60 seconds. ", "You have 3 ", "attempts and your ", "best attempt score ", "is carried forward ", "to the total ", "scorecard."};
                            midlet.menuCanvas.drawPagedText(g, midlet.menuCanvas.textLines, 78, 4, 14);
                            return;

                        case 2:
                            midlet.menuCanvas.textLines = new String[]{"Use the mallet to ", "whack the brains ", "of the evil ", "robots that pop up. ", "Press the ", "corresponding ", "number on the hole ", "where the evil robot ", "appear to give them ", "a sound whack. You ", "have 60 seconds per ", "attempt and the best ", "of 3 attempt scores ", "is carried forward ", "to the total ", "scorecard."};
                            midlet.menuCanvas.drawPagedText(g, midlet.menuCanvas.textLines, 78, 4, 14);
                            return;

                        case 3:
                            midlet.menuCanvas.textLines = new String[]{"Press the joystick ", "/ 5 when the arrow ", "is over the bar in ", "the momentum meter ", "to build up your ", "power. When the ", "power meter is full, ", "rapidly press '0' ", "to push against ", "your opponent. ", "You have 3 ", "attempts and your ", "best attempt score ", "is carried forward ", "to the total ", "scorecard"};
                            midlet.menuCanvas.drawPagedText(g, midlet.menuCanvas.textLines, 78, 4, 14);
                            return;

                        case 4:
                            midlet.menuCanvas.textLines = new String[]{"Press joystick / 5 ", "to rapidly build ", "up your power ", "meter. When you ", "have built up ", "enough power, time ", "yourself perfectly ", "and press '0' to ", "punch the target ", "in the centre. You ", "have 3 attempts and ", "your best attempt ", "score is carried ", "forward to the ", "total scorecard"};
                            midlet.menuCanvas.drawPagedText(g, midlet.menuCanvas.textLines, 78, 4, 14);
                            break;

                        default:
                            break;
                    }
                    return;

                // End of an attempt: frees the game's images and players, settles finalScore where
                // the round has not, keeps it in bestScores if higher, loads the menu backdrop and
                // hand image used by the next screens, and picks the next screen.
                case 21:
                    switch (gameIndex) {
                        // The duck shoot's finalScore was already settled by its roundState 1
                        // frame.
                        case 1:
                            background = null;
                            toolImage = null;
                            cursorImage = null;
                            panelImage = null;
                            ammoIcon = null;
                            fireFrames = null;
                            hitFrames = null;
                            primarySprites = null;
                            secondarySprites = null;
                            effectPlayer = null;
                            bonusPlayer = null;
                            effectStream = null;
                            bonusStream = null;
                            System.gc();
                            break;

                        case 2:
                            background = null;
                            toolImage = null;
                            cursorImage = null;
                            panelImage = null;
                            ammoIcon = null;
                            hitFrames = null;
                            primarySprites = null;
                            effectPlayer = null;
                            bonusPlayer = null;
                            effectStream = null;
                            bonusStream = null;
                            System.gc();
                            // Same accuracy formula as the end of the round, worked out again from
                            // the same fields.
                            if (shotsFired > 0) {
                                accuracy = score / 10 * 100 / shotsFired;
                                finalScore = score * accuracy / 100;
                                break;
                            }

                            score = 0;
                            accuracy = 0;
                            finalScore = 0;
                            break;

                        // The push game's result: the time left for a win at position 4, 0 for a
                        // loss.
                        case 3:
                            background = null;
                            panelImage = null;
                            primarySprites = null;
                            secondarySprites = null;
                            cursorImage = null;
                            effectPlayer = null;
                            effectStream = null;
                            meterImage = null;
                            System.gc();
                            // Only a win (position 4) scores the time left; a loss scores nothing.
                            finalScore = pushPosition == 4 ? timeLeft : 0;
                            break;

                        // The punch game's finalScore was already set when the scroll ended.
                        case 4:
                            background = null;
                            baseImage = null;
                            boardImage = null;
                            boxImage = null;
                            eyeImages = null;
                            toolImage = null;
                            cursorImage = null;
                            powerFill = null;
                            powerFrame = null;
                            panelImage = null;
                            frameImage = null;
                            overlayImage = null;
                            effectPlayer = null;
                            bonusPlayer = null;
                            effectStream = null;
                            bonusStream = null;
                            meterImage = null;
                            System.gc();
                            break;

                        default:
                            break;
                    }

                    // Only a better attempt replaces the stored best: attempts of 72, 90 and 60
                    // leave 90.
                    if (finalScore > bestScores[gameIndex - 1]) {
                        bestScores[gameIndex - 1] = finalScore;
                    }

                    // frameImage and overlayImage now hold the menu images the scorecard and
                    // instruction screens draw.
                    try {
                        frameImage = Image.createImage("/menubg.png");
                        overlayImage = Image.createImage("/imghand.png");
                    } catch (Exception ex) {
                        System.out.println((new StringBuffer("Error in image 220")).append(ex).toString());
                    }

                    // Attempts 1 and 2 go straight to the next attempt's setup (220). After the
                    // third, the next game starts at attempt 1 through the loading screen (222)
                    // and its instructions. After game 4 the total of the four bests is shown on
                    // the scorecard.
                    if (attempt < 3) {
                        attempt++;
                        resetGame();
                        screenState = 220;
                        return;
                    }

                    if (gameIndex < 4) {
                        gameIndex++;
                        resetGame();
                        attempt = 1;
                        screenState = 222;
                        return;
                    }

                    totalScore = bestScores[0] + bestScores[1] + bestScores[2] + bestScores[3];
                    screenState = 1;
                    return;

                // Instruction loading: the old backdrop images are freed first, then the menu
                // backdrop, hand image and intro picture load, and the instructions show from the
                // next frame.
                case 22:
                    background = null;
                    overlayImage = null;
                    frameImage = null;
                    System.gc();

                    try {
                        frameImage = Image.createImage("/menubg.png");
                        overlayImage = Image.createImage("/imghand.png");
                        background = Image.createImage("/intro.png");
                    } catch (Exception ex) {
                        System.out.println((new StringBuffer("Error in image 220")).append(ex).toString());
                    }

                    screenState = 2;
                    return;

                case 23:
                    for (int i = ((Object[]) null).length - 1; i > 0; i--) {
                        if (((int[]) null)[2] + ((int[]) null)[5] < ((int[]) null)[4]) {
                            ((int[]) null)[2] += ((int[]) null)[5];
                        }

                        g.drawImage(null, ((int[]) null)[1], ((int[]) null)[2], 20);
                    }

                    for (int i = ((Object[]) null).length - 1; i > 0; i--) {
                        if (((int[]) null)[2] + ((int[]) null)[5] < ((int[]) null)[4]) {
                            ((int[]) null)[2] += ((int[]) null)[5];
                        }

                        g.drawImage(null, ((int[]) null)[1], ((int[]) null)[2], 20);
                    }

                    if (blinkCounter < 40) {
                        blinkCounter++;
                        return;
                    }

                    animCounter = 0;
                    blinkCounter = 0;
                    screenState = 0;
                    gameMode = 10;
                    return;

                // Quit from play (the star key): blanks the screen, sets Carnival.state to 15 and
                // hands the display to the menu canvas.
                case 133:
                    g.setColor(0);
                    g.fillRect(0, 0, 128, 160);
                    Carnival.state = 15;
                    midlet.display.setCurrent(midlet.menuCanvas);
                    return;

                // After the final scorecard: saves the scores, clears the total and returns to the
                // menu with "PLAY AGAIN" as its first item, its images and music loaded again and
                // its subState back at 0, which TOP SCORE needs to list the scores.
                case 134:
                    midlet.scoreStore.save();
                    midlet.menuCanvas.loadResources();
                    midlet.menuCanvas.subState = 0;
                    totalScore = 0;
                    Carnival.state = 2;
                    midlet.menuCanvas.menuIndex = 0;
                    midlet.menuCanvas.menuItems[0] = "PLAY AGAIN";
                    midlet.display.setCurrent(midlet.menuCanvas);
                    break;

                // Attempt setup: resetGame leaves gameMode 0 and loadStep 0, then the attempt
                // banner and its backdrop, the game's background and, for games 2 to 4, its header
                // load. screenState 0 shows the start screen from the next frame.
                case 220:
                    resetGame();
                    background = null;
                    overlayImage = null;
                    frameImage = null;
                    System.gc();

                    try {
                        frameImage = Image.createImage("/imgattemptbg.png");
                        background = Image.createImage((new StringBuffer("/gamebg")).append(gameIndex).append(".png").toString());
                        // The banner file follows the attempt number, so attempt 2 loads
                        // imgattempt2.
                        overlayImage = Image.createImage((new StringBuffer("/imgattempt")).append(attempt).append(".png").toString());
                        switch (gameIndex) {
                            case 1:
                                Image.createImage("/bg1l0.png");
                                Image.createImage("/bg1r0.png");
                                Image.createImage("/bg1l1.png");
                                Image.createImage("/bg1r1.png");
                                Image.createImage("/bg1l2.png");
                                Image.createImage("/bg1r2.png");
                                break;

                            case 2:
                                headerImage = Image.createImage("/header2.png");
                                break;

                            case 3:
                                headerImage = Image.createImage("/header3.png");
                                break;

                            // The punch game's start screen draws the base, boards and box, so
                            // they load here with the header.
                            case 4:
                                headerImage = Image.createImage("/header4.png");
                                baseImage = Image.createImage("/base.png");
                                boardImage = Image.createImage("/bbg.png");
                                boxImage = Image.createImage("/box.png");
                                break;

                            default:
                                break;
                        }
                    } catch (Exception ex) {
                        System.out.println((new StringBuffer("Error in image 220")).append(ex).toString());
                    }

                    screenState = 0;
                    return;

                // Shows "Loading..." for one frame so the text is on screen before screenState 22
                // does the loading on the next paint.
                case 222:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 176, 208);
                    midlet.font.drawString(g, "Loading...", midlet.screenWidth / 2, midlet.screenHeight / 2, 17);
                    screenState = 22;
                    return;

                default:
                    break;
            }
            return;
        }

        // Paused: a white strip across the middle with PAUSED in black; nothing else is drawn or
        // advanced.
        g.setColor(255, 255, 255);
        g.fillRect(0, height / 2 - 10, width, 20);
        g.setColor(0, 0, 0);
        g.drawString("PAUSED", width / 2, height / 2 - 12, 17);
    }

    /**
     * Draws the first drip image at x 33 and height y, anchored top-centre, unless y is lower on
     * screen than screenHeight - 30.
     */
    private void drawDrop(Graphics g, int x, int y) {
        if (y <= midlet.screenHeight - 30) {
            g.drawImage(dropImages[0], 33, y, 17);
        }
    }

    /**
     * Key presses only set state fields; paint acts on them on its next frame. Each case pairs a
     * negative device code with a keypad constant so either triggers it, and every branch except
     * the pause toggle ignores keys while paused.
     */
    public final void keyPressed(int keyCode) {
        keys:
        switch (keyCode) {
            // Pause toggles only during play, after loading, so start screens and results panels
            // cannot be paused; repaint() brings the banner up, or takes it down, at once.
            case -7:
            case KEY_POUND:
                if (screenState == 0 && gameMode == 1) {
                    switch (gameIndex) {
                        case 1:
                            if (loadStep == 3) {
                                paused = !paused;
                                repaint();
                                return;
                            }
                            break;

                        case 2:
                        case 3:
                        case 4:
                            if (loadStep == 1) {
                                paused = !paused;
                                repaint();
                            }
                            break;

                        default:
                            break;
                    }
                }
                break;

            case -6:
            case KEY_STAR:
                // Quit to the menu during play: screenState 133 hands over the display on the next
                // frame.
                if (!paused && screenState == 0 && gameMode == 1) {
                    switch (gameIndex) {
                        case 1:
                            if (loadStep == 3) {
                                screenState = 133;
                                return;
                            }
                            break keys;

                        case 2:
                        case 3:
                        case 4:
                            if (loadStep == 1) {
                                screenState = 133;
                                break;
                            }
                            break keys;

                        default:
                            break;
                    }
                    return;
                }
                break;

            case -5:
            case KEY_NUM5:
                if (!paused) {
                    switch (screenState) {
                        case 0:
                            switch (gameMode) {
                                case 1:
                                    switch (gameIndex) {
                                        case 1:
                                            if (loadStep == 3) {
                                                if (roundState == 0) {
                                                    // A shot needs time and ammunition left and the
                                                    // previous shot finished (action 0); it counts
                                                    // toward accuracy whether or not it hits.
                                                    if (timeLeft > 0 && shotsLeft > 0 && action == 0) {
                                                        shotsFired++;
                                                        shotsLeft--;
                                                        action = 1;
                                                        return;
                                                    }
                                                } else if (roundState == 3) {
                                                    screenState = 21;
                                                    return;
                                                }
                                            }
                                            break;

                                        case 2:
                                            if (loadStep == 1) {
                                                if (roundState == 0) {
                                                    // Key 5 strikes hole 5, the bottom middle; like the
                                                    // other hole keys it uses a swing and counts as a
                                                    // shot.
                                                    if (timeLeft > 0 && action == 0 && shotsLeft > 0) {
                                                        shotsFired++;
                                                        shotsLeft--;
                                                        swingStep = 0;
                                                        action = 5;
                                                        return;
                                                    }
                                                } else if (roundState == 3) {
                                                    screenState = 21;
                                                    return;
                                                }
                                            }
                                            break;

                                        case 3:
                                            if (gameMode == 1 && loadStep == 1) {
                                                if (roundState == 0) {
                                                    // A press counts only when the arrow is on the
                                                    // target slot (cursorX - 1 == targetSlot, so slot 0
                                                    // needs cursorX 1), the bar is idle and fewer than 5
                                                    // presses have been made; a press off the slot does
                                                    // nothing and costs nothing.
                                                    if (timeLeft > 0 && pushPosition > -3 && pushPosition < 3 && action == 0 && cursorX - 1 == targetSlot && power < 5) {
                                                        power++;
                                                        action = 1;
                                                        return;
                                                    }
                                                } else if (roundState == 3) {
                                                    screenState = 21;
                                                    return;
                                                }
                                            }
                                            break;

                                        case 4:
                                            if (gameMode == 1 && loadStep == 1) {
                                                if (roundState == 0) {
                                                    // While aiming, pressing key 5 does nothing here;
                                                    // the charge is added on release in keyReleased.
                                                    if (action == 5) {
                                                        screenState = 21;
                                                        return;
                                                    }
                                                } else if (roundState == 3) {
                                                    screenState = 21;
                                                    return;
                                                }
                                            }
                                            break;

                                        default:
                                            return;
                                    }
                                    break keys;

                                case 10:
                                    // Leaves the start screen; the loading frames begin on the
                                    // next paint.
                                    gameMode = 1;
                                    return;

                                default:
                                    break;
                            }
                            return;

                        case 1:
                            // On the scorecard key 5 applies the same attempt and game steps as
                            // screenState 21, except that a new game goes straight to its attempt
                            // setup; when there is no next game it goes to screenState 134.
                            if (attempt < 3) {
                                attempt++;
                                resetGame();
                                screenState = 220;
                                return;
                            }

                            if (gameIndex < 4) {
                                attempt = 1;
                                gameIndex++;
                                resetGame();
                                screenState = 220;
                                return;
                            }

                            screenState = 134;
                            return;

                        case 2:
                            // The instructions go to the first attempt, and pageIndex returns to 0
                            // so the next game's text starts on its first page.
                            screenState = 220;
                            midlet.menuCanvas.pageIndex = 0;
                            break;

                        default:
                            break;
                    }
                    return;
                }
                break;

            case -4:
            case KEY_NUM6:
                if (!paused) {
                    switch (screenState) {
                        case 0:
                            switch (gameIndex) {
                                case 1:
                                    switch (gameMode) {
                                        case 1:
                                            // The crosshair moves right for as long as the key is
                                            // held; keyReleased sets direction back to 0.
                                            if (loadStep == 3 && roundState == 0 && timeLeft > 0) {
                                                direction = 6;
                                                break;
                                            }
                                            break keys;

                                        default:
                                            break;
                                    }
                                    return;

                                case 2:
                                    // Key 6 strikes hole 6, the bottom right.
                                    if (gameMode == 1 && loadStep == 1 && roundState == 0 && timeLeft > 0 && action == 0 && shotsLeft > 0) {
                                        shotsFired++;
                                        shotsLeft--;
                                        swingStep = 0;
                                        action = 6;
                                        return;
                                    }
                                    break keys;

                                default:
                                    return;
                            }

                        default:
                            break;
                    }
                    return;
                }
                break;

            case -3:
            case KEY_NUM4:
                if (!paused) {
                    switch (screenState) {
                        case 0:
                            switch (gameIndex) {
                                case 1:
                                    switch (gameMode) {
                                        case 1:
                                            if (loadStep == 3 && roundState == 0 && timeLeft > 0) {
                                                direction = 4;
                                                break;
                                            }
                                            break keys;

                                        default:
                                            break;
                                    }
                                    return;

                                case 2:
                                    // Key 4 strikes hole 4, the bottom left.
                                    if (gameMode == 1 && loadStep == 1 && roundState == 0 && timeLeft > 0 && action == 0 && shotsLeft > 0) {
                                        shotsFired++;
                                        shotsLeft--;
                                        swingStep = 0;
                                        action = 4;
                                        break;
                                    }
                                    break keys;

                                default:
                                    break;
                            }
                            return;

                        default:
                            return;
                    }
                }
                break;

            case -2:
            case KEY_NUM8:
                if (!paused) {
                    switch (screenState) {
                        case 0:
                            switch (gameIndex) {
                                case 1:
                                    switch (gameMode) {
                                        case 1:
                                            if (loadStep == 3 && roundState == 0 && timeLeft > 0) {
                                                direction = 8;
                                                return;
                                            }
                                            break keys;

                                        default:
                                            return;
                                    }

                                default:
                                    break;
                            }
                            return;

                        case 2:
                            // On the instructions, down pages forward and up pages back through
                            // menuCanvas.pageIndex.
                            midlet.menuCanvas.pageIndex++;
                            break;

                        default:
                            break;
                    }
                    return;
                }
                break;

            case -1:
            case KEY_NUM2:
                if (!paused) {
                    switch (screenState) {
                        case 0:
                            switch (gameIndex) {
                                case 1:
                                    switch (gameMode) {
                                        case 1:
                                            if (loadStep == 3 && roundState == 0 && timeLeft > 0) {
                                                direction = 2;
                                                break;
                                            }
                                            break keys;

                                        default:
                                            break;
                                    }
                                    return;

                                case 2:
                                    // Key 2 strikes hole 2, the top middle.
                                    if (gameMode == 1 && loadStep == 1 && roundState == 0 && timeLeft > 0 && action == 0 && shotsLeft > 0) {
                                        shotsFired++;
                                        shotsLeft--;
                                        swingStep = 0;
                                        action = 2;
                                        break;
                                    }
                                    break keys;

                                default:
                                    break;
                            }
                            return;

                        case 2:
                            midlet.menuCanvas.pageIndex--;
                            break;

                        default:
                            break;
                    }
                    return;
                }
                break;

            case KEY_NUM0:
                if (!paused) {
                    switch (screenState) {
                        case 0:
                            if (gameMode == 1) {
                                switch (gameIndex) {
                                    case 4:
                                        // Key 0 throws the punch from the aiming state; it is
                                        // taken once per attempt since action only returns to 0
                                        // through resetGame.
                                        if (loadStep == 1 && roundState == 0 && action == 0) {
                                            action = 1;
                                            return;
                                        }
                                        break;

                                    default:
                                        return;
                                }
                            }
                            break keys;

                        default:
                            break;
                    }
                    return;
                }
                break;

            case KEY_NUM1:
                if (!paused) {
                    switch (screenState) {
                        case 0:
                            switch (gameIndex) {
                                case 2:
                                    // Key 1 strikes hole 1, the top left.
                                    if (gameMode == 1 && loadStep == 1 && roundState == 0 && timeLeft > 0 && action == 0 && shotsLeft > 0) {
                                        shotsFired++;
                                        shotsLeft--;
                                        swingStep = 0;
                                        action = 1;
                                        return;
                                    }
                                    break keys;

                                default:
                                    return;
                            }

                        default:
                            break;
                    }
                    return;
                }
                break;

            case KEY_NUM3:
                if (!paused) {
                    switch (screenState) {
                        case 0:
                            switch (gameIndex) {
                                case 2:
                                    // Key 3 strikes hole 3, the top right.
                                    if (gameMode == 1 && loadStep == 1 && roundState == 0 && timeLeft > 0 && action == 0 && shotsLeft > 0) {
                                        shotsFired++;
                                        shotsLeft--;
                                        swingStep = 0;
                                        action = 3;
                                        return;
                                    }
                                    break keys;

                                default:
                                    return;
                            }

                        default:
                            break;
                    }
                    return;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Releases charge the punch game's power, stop the duck shoot's crosshair and count the push
     * game's 0 releases.
     */
    public final void keyReleased(int keyCode) {
        keys:
        switch (keyCode) {
            case -5:
            case KEY_NUM5:
                if (!paused) {
                    switch (screenState) {
                        case 0:
                            if (gameIndex == 4 && gameMode == 1 && loadStep == 1 && roundState == 0 && action == 0) {
                                // Each release of key 5 adds 8, up to 204: from 0, 25 releases
                                // reach 200 and the 26th sets 204, while aiming takes 6 back every
                                // third frame.
                                if (power < 196) {
                                    power += 8;
                                    return;
                                }

                                power = 204;
                            }
                            break;

                        default:
                            break;
                    }
                }
                break;

            case -4:
            case KEY_NUM6:
                if (!paused) {
                    switch (screenState) {
                        case 0:
                            switch (gameIndex) {
                                case 1:
                                    // Releasing any direction key stops the crosshair, even if
                                    // another direction key is still held.
                                    if (loadStep == 3 && roundState == 0) {
                                        direction = 0;
                                        return;
                                    }
                                    break keys;

                                default:
                                    return;
                            }

                        default:
                            break;
                    }
                    return;
                }
                break;

            case -3:
            case KEY_NUM4:
                if (!paused) {
                    switch (screenState) {
                        case 0:
                            switch (gameIndex) {
                                case 1:
                                    if (loadStep == 3 && roundState == 0) {
                                        direction = 0;
                                        return;
                                    }
                                    break keys;

                                default:
                                    return;
                            }

                        default:
                            break;
                    }
                    return;
                }
                break;

            case -2:
            case KEY_NUM8:
                if (!paused) {
                    switch (screenState) {
                        case 0:
                            switch (gameIndex) {
                                case 1:
                                    if (loadStep == 3 && roundState == 0) {
                                        direction = 0;
                                        return;
                                    }
                                    break keys;

                                default:
                                    return;
                            }

                        default:
                            break;
                    }
                    return;
                }
                break;

            case -1:
            case KEY_NUM2:
                if (!paused) {
                    switch (screenState) {
                        case 0:
                            switch (gameIndex) {
                                case 1:
                                    if (loadStep == 3 && roundState == 0) {
                                        direction = 0;
                                        return;
                                    }
                                    break keys;

                                default:
                                    return;
                            }

                        default:
                            break;
                    }
                    return;
                }
                break;

            case KEY_NUM0:
                if (!paused) {
                    switch (screenState) {
                        case 0:
                            if (gameMode == 1) {
                                switch (gameIndex) {
                                    case 3:
                                        // Only releases during the player's push count; releases
                                        // at other times are ignored.
                                        if (loadStep == 1 && roundState == 0 && action == 2) {
                                            pushCount++;
                                            return;
                                        }
                                        break;

                                    default:
                                        return;
                                }
                            }
                            break keys;

                        default:
                            break;
                    }
                    return;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Draws timeLeft as two digits, with a leading 0 below 10, at the current game's spot; values
     * outside 0 to 99 draw nothing. Example: 7 draws 0 and then 7 one digit width to the right.
     */
    private void drawTimer(Graphics g) {
        int digitWidth = digits[0].getWidth();
        switch (gameIndex) {
            case 1:
                timerX = 15;
                timerY = 37;
                break;

            case 2:
                timerX = 53;
                timerY = 30;
                break;

            case 3:
                timerX = 8;
                timerY = 50;
                break;

            default:
                break;
        }

        if (timeLeft >= 0 && timeLeft <= 9) {
            g.drawImage(digits[0], timerX, timerY, 20);
            g.drawImage(digits[timeLeft], timerX + digitWidth, timerY, 20);
            return;
        }

        if (timeLeft >= 10 && timeLeft <= 99) {
            // timeLeft - timeLeft / 10 * 10 is the ones digit: 47 gives 4 and 7.
            g.drawImage(digits[timeLeft / 10], timerX, timerY, 20);
            g.drawImage(digits[timeLeft - timeLeft / 10 * 10], timerX + digitWidth, timerY, 20);
        }
    }

    /**
     * Draws score from x 98 at 7 pixels per digit, up to four digits, 11 pixels above the bottom;
     * a negative score or one above 9999 draws nothing. Example: 250 gives 2, then (250 - 200) /
     * 10 = 5, then 250 - 200 - 50 = 0.
     */
    private void drawScore(Graphics g) {
        if (score >= 0 && score <= 9) {
            g.drawImage(digits[score], 98, midlet.screenHeight - 11, 20);
            return;
        }

        if (score >= 10 && score <= 99) {
            g.drawImage(digits[score / 10], 98, midlet.screenHeight - 11, 20);
            g.drawImage(digits[score - score / 10 * 10], 105, midlet.screenHeight - 11, 20);
            return;
        }

        if (score >= 100 && score <= 999) {
            g.drawImage(digits[score / 100], 98, midlet.screenHeight - 11, 20);
            g.drawImage(digits[(score - score / 100 * 100) / 10], 105, midlet.screenHeight - 11, 20);
            g.drawImage(digits[score - score / 100 * 100 - (score - score / 100 * 100) / 10 * 10], 112, midlet.screenHeight - 11, 20);
            return;
        }

        if (score >= 1000 && score <= 9999) {
            g.drawImage(digits[score / 1000], 98, midlet.screenHeight - 11, 20);
            g.drawImage(digits[(score - score / 1000 * 1000) / 100], 105, midlet.screenHeight - 11, 20);
            g.drawImage(digits[(score - score / 1000 * 1000 - (score - score / 1000 * 1000) / 100 * 100) / 10], 112, midlet.screenHeight - 11, 20);
            g.drawImage(digits[score - score / 1000 * 1000 - (score - score / 1000 * 1000) / 100 * 100
                    - (score - score / 1000 * 1000 - (score - score / 1000 * 1000) / 100 * 100) / 10 * 10], 119, midlet.screenHeight - 11, 20);
        }
    }

    /**
     * Draws finalScore on the sliding panel, 18 pixels per digit, with the start x moved left as
     * digits are added so the number stays roughly centred; values above 999 draw nothing, and the
     * punch game's cap of 170 keeps it within three digits.
     */
    private void drawFinalScore(Graphics g) {
        if (finalScore >= 0 && finalScore <= 9) {
            g.drawImage(digits[finalScore], 60, 134 + height - slideOffset + 10, 20);
            return;
        }

        if (finalScore >= 10 && finalScore <= 99) {
            g.drawImage(digits[finalScore / 10], 48, 134 + height - slideOffset + 10, 20);
            g.drawImage(digits[finalScore - finalScore / 10 * 10], 66, 134 + height - slideOffset + 10, 20);
            return;
        }

        if (finalScore >= 100 && finalScore <= 999) {
            g.drawImage(digits[finalScore / 100], 37, 134 + height - slideOffset + 10, 20);
            g.drawImage(digits[(finalScore - finalScore / 100 * 100) / 10], 55, 134 + height - slideOffset + 10, 20);
            g.drawImage(digits[finalScore - finalScore / 100 * 100 - (finalScore - finalScore / 100 * 100) / 10 * 10], 73, 134 + height - slideOffset + 10, 20);
        }
    }

    /**
     * Draws shotsLeft as two digits at x 24, zero padded: 50 shows 5 and 0, and 7 shows 0 and 7.
     */
    private void drawShots(Graphics g) {
        int digitWidth = digits[0].getWidth();
        if (shotsLeft >= 0 && shotsLeft <= 9) {
            g.drawImage(digits[0], 24, 150, 20);
            g.drawImage(digits[shotsLeft], digitWidth + 24, 150, 20);
            return;
        }

        if (shotsLeft >= 10 && shotsLeft <= 99) {
            g.drawImage(digits[shotsLeft / 10], 24, 150, 20);
            g.drawImage(digits[shotsLeft - shotsLeft / 10 * 10], digitWidth + 24, 150, 20);
        }
    }

    // Scores the punch position against the target rings; higher zone means closer to the centre.
    private void updateHitZone() {
        // For punchY above 126 up to 164, the point falls in a band mostly 2 pixels tall, and each
        // band returns as soon as an x range matches, from zone 1 at the outer ranges to 4 at the
        // centre; a punch that reaches the end of the method gets 0. Example: punchY 129 with
        // punchX 88 lies in the 128 to 130 band within 80 to 96, zone 4; punchX 60 in that band
        // gives zone 2.
        if (punchY == 120) {
            if (punchX >= 74 && punchX <= 100) {
                hitZone = 1;
            } else {
                hitZone = 0;
            }
        } else if (punchY > 120 && punchY <= 122) {
            if (punchX >= 64 && punchX <= 110) {
                hitZone = 1;
            } else {
                hitZone = 0;
            }
        } else if (punchY > 122 && punchY <= 124) {
            if (punchX >= 58 && punchX <= 74 || punchX >= 102 && punchX <= 118) {
                hitZone = 1;
            } else if (punchX > 74 && punchX < 102) {
                hitZone = 2;
            } else {
                hitZone = 0;
            }
        } else if (punchY > 124 && punchY <= 126) {
            if (punchX >= 54 && punchX <= 64 || punchX >= 112 && punchX <= 122) {
                hitZone = 1;
            } else if (punchX > 64 && punchX < 78 || punchX > 98 && punchX < 112) {
                hitZone = 2;
            } else if (punchX >= 78 && punchX <= 98) {
                hitZone = 3;
            } else {
                hitZone = 0;
            }
        }

        if (punchY > 126 && punchY <= 128) {
            if (punchX >= 50 && punchX <= 60 || punchX >= 116 && punchX <= 126) {
                hitZone = 1;
                return;
            }
            if (punchX > 60 && punchX < 72 || punchX > 104 && punchX < 116) {
                hitZone = 2;
                return;
            }
            if (punchX >= 72 && punchX <= 104) {
                hitZone = 3;
                return;
            }
            hitZone = 0;
            return;
        }

        if (punchY > 128 && punchY <= 130) {
            if (punchX >= 48 && punchX <= 58 || punchX >= 118 && punchX <= 128) {
                hitZone = 1;
                return;
            }
            if (punchX > 58 && punchX < 68 || punchX > 108 && punchX < 118) {
                hitZone = 2;
                return;
            }
            if (punchX >= 68 && punchX < 80 || punchX > 96 && punchX <= 108) {
                hitZone = 3;
                return;
            }
            if (punchX >= 80 && punchX <= 96) {
                hitZone = 4;
                return;
            }
            hitZone = 0;
            return;
        }

        if (punchY > 130 && punchY <= 132) {
            if (punchX >= 44 && punchX <= 54 || punchX >= 120 && punchX <= 130) {
                hitZone = 1;
                return;
            }
            if (punchX > 54 && punchX < 64 || punchX > 112 && punchX < 120) {
                hitZone = 2;
                return;
            }
            if (punchX >= 64 && punchX < 74 || punchX > 102 && punchX <= 112) {
                hitZone = 3;
                return;
            }
            if (punchX >= 74 && punchX <= 102) {
                hitZone = 4;
                return;
            }
            hitZone = 0;
            return;
        }

        if (punchY > 132 && punchY <= 134) {
            if (punchX >= 42 && punchX <= 52 || punchX >= 122 && punchX <= 132) {
                hitZone = 1;
                return;
            }
            if (punchX > 52 && punchX < 60 || punchX > 114 && punchX < 122) {
                hitZone = 2;
                return;
            }
            if (punchX >= 60 && punchX < 70 || punchX > 104 && punchX <= 114) {
                hitZone = 3;
                return;
            }
            if (punchX >= 70 && punchX <= 104) {
                hitZone = 4;
                return;
            }
            hitZone = 0;
            return;
        }

        if (punchY > 134 && punchY <= 142) {
            if (punchX >= 40 && punchX <= 50 || punchX >= 126 && punchX <= 136) {
                hitZone = 1;
                return;
            }
            if (punchX > 50 && punchX < 58 || punchX > 116 && punchX < 126) {
                hitZone = 2;
                return;
            }
            if (punchX >= 58 && punchX < 68 || punchX > 108 && punchX <= 116) {
                hitZone = 3;
                return;
            }
            if (punchX >= 68 && punchX <= 108) {
                hitZone = 4;
                return;
            }
            hitZone = 0;
            return;
        }

        if (punchY > 142 && punchY <= 146) {
            if (punchX >= 40 && punchX <= 50 || punchX >= 126 && punchX <= 136) {
                hitZone = 1;
                return;
            }
            if (punchX > 50 && punchX < 60 || punchX > 116 && punchX < 126) {
                hitZone = 2;
                return;
            }
            if (punchX >= 60 && punchX < 70 || punchX > 106 && punchX <= 116) {
                hitZone = 3;
                return;
            }
            if (punchX >= 70 && punchX <= 106) {
                hitZone = 4;
                return;
            }
            hitZone = 0;
            return;
        }

        if (punchY > 146 && punchY <= 148) {
            if (punchX >= 42 && punchX <= 52 || punchX >= 124 && punchX <= 134) {
                hitZone = 1;
                return;
            }
            if (punchX > 52 && punchX < 62 || punchX > 112 && punchX < 124) {
                hitZone = 2;
                return;
            }
            if (punchX >= 62 && punchX < 76 || punchX > 100 && punchX <= 112) {
                hitZone = 3;
                return;
            }
            if (punchX >= 76 && punchX <= 100) {
                hitZone = 4;
                return;
            }
            hitZone = 0;
            return;
        }

        // In this band the zone 1 and zone 2 ranges meet at 52 to 54; the zone 1 test comes first,
        // so those x values get 1.
        if (punchY > 148 && punchY <= 152) {
            if (punchX >= 44 && punchX <= 54 || punchX >= 120 && punchX <= 132) {
                hitZone = 1;
                return;
            }
            if (punchX > 52 && punchX < 66 || punchX > 106 && punchX < 120) {
                hitZone = 2;
                return;
            }
            if (punchX >= 66 && punchX <= 106) {
                hitZone = 3;
                return;
            }
            hitZone = 0;
            return;
        }

        if (punchY > 152 && punchY <= 154) {
            if (punchX >= 46 && punchX <= 60 || punchX >= 116 && punchX <= 128) {
                hitZone = 1;
                return;
            }
            if (punchX > 60 && punchX < 76 || punchX > 100 && punchX < 116) {
                hitZone = 2;
                return;
            }
            if (punchX >= 76 && punchX <= 100) {
                hitZone = 3;
                return;
            }
            hitZone = 0;
            return;
        }

        if (punchY > 152 && punchY <= 154) {
            if (punchX >= 46 && punchX <= 60 || punchX >= 116 && punchX <= 128) {
                hitZone = 1;
                return;
            }
            if (punchX > 60 && punchX < 76 || punchX > 100 && punchX < 116) {
                hitZone = 2;
                return;
            }
            if (punchX >= 76 && punchX <= 100) {
                hitZone = 3;
                return;
            }
            hitZone = 0;
            return;
        }

        if (punchY > 154 && punchY <= 156) {
            if (punchX >= 50 && punchX <= 64 || punchX >= 110 && punchX <= 126) {
                hitZone = 1;
                return;
            }
            if (punchX > 64 && punchX < 110) {
                hitZone = 2;
                return;
            }
            hitZone = 0;
            return;
        }

        if (punchY > 156 && punchY <= 158) {
            if (punchX >= 54 && punchX <= 68 || punchX >= 106 && punchX <= 122) {
                hitZone = 1;
                return;
            }
            if (punchX > 68 && punchX < 106) {
                hitZone = 2;
                return;
            }
            hitZone = 0;
            return;
        }

        if (punchY > 158 && punchY <= 160) {
            if (punchX > 58 && punchX < 118) {
                hitZone = 1;
                return;
            }
            hitZone = 0;
            return;
        }

        if (punchY > 160 && punchY <= 162) {
            if (punchX > 64 && punchX < 112) {
                hitZone = 1;
                return;
            }
            hitZone = 0;
            return;
        }

        if (punchY > 162 && punchY <= 164) {
            if (punchX > 70 && punchX < 106) {
                hitZone = 1;
                return;
            }
            hitZone = 0;
            return;
        }

        hitZone = 0;
    }

    /**
     * Sets up a fresh attempt of the current game: its own fields first, then the common tail,
     * which runs for every game and so decides timeLeft (60), gameMode 0, loadStep 0, score,
     * shotsFired, action, slideOffset and roundState.
     */
    public final void resetGame() {
        switch (gameIndex) {
            case 1:
                shotsLeft = 50;
                cursorX = width / 2;
                cursorY = 0;
                featherActive = new int[2];
                featherX = new int[2];
                featherY = new int[2];
                targetState = new int[2];
                targetDelay = new int[2];
                // Duck 0 starts just off the left edge and duck 1 at x 128; their rows 108 and 90
                // are bottom edges, since the ducks are drawn bottom-anchored.
                targetX = new int[]{-30, 128};
                targetY = new int[]{108, 90};
                timeLeft = 60;
                break;

            case 2:
                shotsLeft = 50;
                cursorX = 0;
                cursorY = 100;
                shake = 0;
                targetState = new int[6];
                targetDelay = new int[6];
                targetX = new int[6];
                targetY = new int[6];

                // Each hole gets its own random wait of 0 to 39 frames and stay of 0 to 19, so the
                // rats come up at different times.
                for (int i = 0; i < targetDelay.length; i++) {
                    targetDelay[i] = Math.abs(random.nextInt() % 40);
                    targetX[i] = Math.abs(random.nextInt() % 20);
                }

                timeLeft = 60;
                break;

            case 3:
                cursorX = 0;
                cursorY = 135;
                power = 0;
                opponentLevel = 0;
                arrowDirection = 0;
                pushPosition = 0;
                playerPower = 0;
                opponentPower = 0;
                pushCount = 0;
                // Push game: an even start with empty bars, the first opponent delay (4 to 8), the
                // first push target (10 to 15) and a random target slot (0 to 2); the arrow starts
                // at step 0.
                opponentDelay = Math.abs(random.nextInt() % 5) + 4;
                pushTarget = Math.abs(random.nextInt() % 6) + 10;
                targetSlot = Math.abs(random.nextInt() % 3);
                opponentPhase = 0;
                opponentTimer = 0;
                timeLeft = 90;
                break;

            case 4:
                punchX = 0;
                punchY = 0;
                hitZone = 0;
                scrollOffset = 0;
                punchCounter = 0;
                power = 0;
                // Aim start: x = 2 * (1 to 35) and y = 25 + 2 * (1 to 25), giving 2 to 70 and 27
                // to 75, inside the bounce area, moving diagonally at 2 pixels per axis in one of
                // four random directions.
                startOffsetX = Math.abs(random.nextInt() % 35) + 1;
                startOffsetY = Math.abs(random.nextInt() % 25) + 1;
                cursorX = 0 + (startOffsetX << 1);
                cursorY = 25 + (startOffsetY << 1);
                startDirection = Math.abs(random.nextInt() % 4);
                switch (startDirection) {
                    case 0:
                        velocityX = 2;
                        velocityY = -2;
                        break;

                    case 1:
                        velocityX = 2;
                        velocityY = 2;
                        break;

                    case 2:
                        velocityX = -2;
                        velocityY = -2;
                        break;

                    case 3:
                        velocityX = -2;
                        velocityY = 2;
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }

        timeLeft = 60;
        loadStep = 0;
        gameMode = 0;
        score = 0;
        frameCount = 0;
        shotsFired = 0;
        direction = 0;
        action = 0;
        sweepDirection = 0;
        swingStep = 0;
        slideOffset = 0;
        roundState = 0;
    }

    /**
     * Runs each time the canvas is shown: loadResources frees the menu's resources, reloads the
     * game if it was in play and clears paused.
     */
    public final void showNotify() {
        loadResources();
    }

    /**
     * Runs when the canvas is hidden: only pauses, so the next paint after returning shows the
     * banner until showNotify's loadResources clears it.
     */
    public final void hideNotify() {
        paused = true;
    }
}
