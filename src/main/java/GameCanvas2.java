/*
 * Runs a phone game's front end from one shared number, Carnival.state. paint draws the screen for
 * the current state and often moves it on, while keyPressed and handleAction change state on key
 * input. Startup goes through loading bars, a sound prompt and an intro to the main menu, which
 * leads to instructions, top scores, level selection and an in-game pause menu. Choosing a level
 * resets the separate game canvas and gives it the display. The MIDI player and images are shared
 * with the Carnival object and the game canvas, so releaseResources and loadResources rebuild them
 * around each game. The third main-menu label also works as the sound switch.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.control.VolumeControl;

public final class GameCanvas2 extends Canvas {

    /**
     * The MIDlet whose player, volume control, font, display, other canvases and usage record this
     * canvas reads and changes.
     */
    Carnival app;
    int unusedCounter;
    /**
     * Recomputed by every drawPagedText call from the length of the text passed in, so it only
     * describes the text drawn last.
     */
    private int pageCount;
    /**
     * Cell chosen on the two-by-two level grid: 0 and 1 on the top row, 2 and 3 on the bottom.
     * State 7778 passes it plus one to the game canvas as the game index.
     */
    private int selectedLevel;
    /**
     * Row highlighted in the instructions list. handleAction turns it into state 210 to 213 and
     * then resets it to 0.
     */
    private int selectedGame;
    private Image loadingImage;
    private Image loadingFrame;
    private Image soundImage;
    private Image introImage;
    private Image menuBackground;
    private Image menuTitle;
    private Image handImage;
    private Image levelsImage;
    private Image selectedImage;
    private Image buttonSelected;
    private Image buttonNormal;
    /**
     * One-based page of the current paged text. The key handlers move it past either end with no
     * check, handleAction sets it to 0, and drawPagedText clamps it into 1..pageCount before
     * drawing.
     */
    public int pageIndex;
    /**
     * Width in pixels of the loading-bar fill. It grows on each paint of states 0, 1001, 8888 and
     * 88888 and goes back to 0 once it reaches 120.
     */
    private byte progress;
    String letters[] = {
        "A", "B", "C", "D", "E", "F"
    };
    /**
     * Slots 0 to 4 hold the five scores listed on the top-score screen. Slot 5 gets the current
     * total when the player leaves the submit prompt with #.
     */
    int scores[] = new int[6];
    /**
     * The label text also stores state. Entry 0 decides what the first menu item does (START GAME,
     * CONTINUE or PLAY AGAIN). Entry 2 reading "SOUND ON" is what makes paint start the music.
     */
    String menuItems[] = {
        "START GAME", "INSTRUCTIONS", "SOUND OFF", "TOP SCORE", "EXIT"
    };
    /**
     * Pause-menu labels for state 100. Their order matches the cases of the gameMenuIndex switch
     * in handleAction.
     */
    private String gameMenuItems[] = {
        "CONTINUE", "NEW GAME", "MAIN MENU", "EXIT"
    };
    /**
     * Order matches selectedGame, and handleAction adds the index to 210 to pick the instruction
     * page.
     */
    String gameTitles[] = {
        "Robot Shooter", "Whack A Robot", "Arm Wrestling", "Strong Arm"
    };
    /**
     * Rebuilt on each paint of a paged screen and handed to drawPagedText, which derives the page
     * count from its length.
     */
    String textLines[];
    int menuIndex;
    private int gameMenuIndex;
    /**
     * Set to 0 when returning to the menus and to 2 when the game canvas takes over. The top-score
     * table is drawn only while it is 0.
     */
    int subState;
    /**
     * Moved through 0..25 by the left and right keys while the state is 99999, wrapping at both
     * ends.
     */
    private int codeIndex;
    /**
     * Which of the three boxes on the 7777 dialog is highlighted. The up and down handlers wrap it
     * so it stays within 0..2.
     */
    private int dialogOption;

    /**
     * Loads every image up front. One try block covers them all, so if one load throws, that image
     * and each one listed after it stay null.
     */
    public GameCanvas2(Carnival midlet) {
        app = midlet;
        try {
            loadingImage = Image.createImage("/loading.png");
            loadingFrame = Image.createImage("/loading1.png");
            soundImage = Image.createImage("/sound.png");
            introImage = Image.createImage("/intro.png");
            handImage = Image.createImage("/imghand.png");
            levelsImage = Image.createImage("/imglevels.png");
            Image.createImage("/vol0.png");
            Image.createImage("/vol1.png");
            buttonNormal = Image.createImage("/btn0.png");
            buttonSelected = Image.createImage("/btn1.png");
            menuBackground = Image.createImage("/menubg.png");
            menuTitle = Image.createImage("/menutitle.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and closes the shared player, then drops the screen images and the player and stream
     * references and requests garbage collection. Any exception is swallowed here, including the
     * one a missing player would raise. loadResources has to run before music or the dropped
     * images are used again.
     */
    public final void releaseResources() {
        try {
            app.player.stop();
            app.player.close();
        } catch (Exception e) {
        }
        // Only the screen-specific images are dropped here. The menu background, title and button
        // images stay loaded for the menu screens.
        loadingImage = null;
        introImage = null;
        handImage = null;
        levelsImage = null;
        selectedImage = null;
        app.player = null;
        app.musicStream = null;
        System.gc();
    }

    /**
     * First asks the game canvas to free its own resources, then builds a MIDI player over
     * /intro.mid. The player is realized but not started; paint starts it later when sound is on.
     * An I/O or media failure is printed and leaves app.player unassigned by this call. The images
     * load in a separate try, so they still load when the sound setup fails.
     */
    void loadResources() {
        app.gameCanvas.unloadResources();
        try {
            app.musicStream = getClass().getResourceAsStream("/intro.mid");
            app.player = Manager.createPlayer(app.musicStream, "audio/midi");
            app.player.realize();
            // This VolumeControl is the one the left and right keys adjust on the main menu. It is
            // fetched after realize so the player can supply its controls.
            app.volumeControl = (VolumeControl) app.player.getControl("VolumeControl");
        } catch (IOException ex) {
            System.out.println(ex);
        } catch (MediaException e) {
            e.printStackTrace();
        }
        try {
            handImage = Image.createImage("/imghand.png");
            levelsImage = Image.createImage("/imglevels.png");
            selectedImage = Image.createImage("/imgselected.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the screen for Carnival.state. Several states are steps in a flow rather than screens:
     * painting them changes Carnival.state or the current Displayable, so each repaint can move
     * the flow forward.
     */
    public final void paint(Graphics g) {
        g.setColor(0, 0, 0);
        // Clears a fixed 128 by 160 area first. Cases that need the whole screen fill to
        // app.screenWidth and app.screenHeight themselves.
        g.fillRect(0, 0, 128, 160);
        switch (Carnival.state) {
            case 0:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, app.screenWidth, app.screenHeight);
                // Anchor 3 is HCENTER|VCENTER, so the image is centered on the screen.
                g.drawImage(loadingImage, app.screenWidth / 2, app.screenHeight / 2, 3);
                g.setColor(255, 255, 255);
                // The bar is 120 pixels wide and centered, so a progress value from 0 to 120 maps
                // straight to the filled width.
                g.fillRect(app.screenWidth / 2 - 60, app.screenHeight - 20, 120, 10);
                g.setColor(255, 0, 0);
                // Each paint grows the fill by 5, so the bar is full after 24 paints and the
                // second loading screen, state 1001, takes over.
                progress = (byte) (progress + 5);
                g.fillRect(app.screenWidth / 2 - 60, app.screenHeight - 20, progress, 10);
                g.setColor(0, 0, 0);
                g.drawRect(app.screenWidth / 2 - 60, app.screenHeight - 20, 120, 10);
                if (progress >= 120) {
                    progress = 0;
                    Carnival.state = 1001;
                }
                break;

            case 1:
                // Music plays only while the sound label reads "SOUND ON". Start is tried again on
                // every repaint, and any exception, including one from a missing player, is
                // ignored.
                if (menuItems[2].equals("SOUND ON")) {
                    try {
                        app.player.start();
                    } catch (Exception e) {
                    }
                }
                // The intro image may have been dropped by releaseResources, so it is reloaded on
                // demand here, from a different file than the constructor used.
                if (introImage == null) {
                    try {
                        introImage = Image.createImage("/imgintro.png");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                // Anchor 20 is TOP|LEFT, so the image is drawn from the top-left corner of the
                // screen.
                g.drawImage(introImage, 0, 0, 20);
                break;

            case 1000:
                // sound prompt shown after the loading screens
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, app.screenWidth, app.screenHeight);
                // On this prompt, * picks sound on and # picks sound off. Either choice moves to
                // the intro, state 1.
                g.drawImage(soundImage, app.screenWidth / 2, app.screenHeight / 2, 3);
                g.setColor(0);
                g.fillRect(0, app.screenHeight - 20, app.screenWidth, 20);
                app.font.drawString(g, "YES(*)", 10, app.screenHeight - 20, 20);
                // Anchor 24 is TOP|RIGHT, so the NO label ends 10 pixels from the right edge.
                app.font.drawString(g, "NO(#)", app.screenWidth - 10, app.screenHeight - 20, 24);
                break;

            case 1001:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, app.screenWidth, app.screenHeight);
                g.drawImage(loadingFrame, app.screenWidth / 2, app.screenHeight / 2, 3);
                g.setColor(255, 0, 0);
                // Here the fill is drawn before progress grows, so the first frame shows an empty
                // bar. At 4 per paint the bar fills after 30 paints, and then the sound prompt,
                // state 1000, follows.
                g.fillRect(app.screenWidth / 2 - 60, app.screenHeight - 20, progress, 10);
                g.setColor(0, 0, 0);
                g.drawRect(app.screenWidth / 2 - 60, app.screenHeight - 21, 120, 11);
                progress = (byte) (progress + 4);
                if (progress >= 120) {
                    progress = 0;
                    Carnival.state = 1000;
                }
                break;

            // Timed splash: after 24 paints it counts one launch in app.usage and moves to the
            // intro, state 1. State 88888 does the same but goes to state 20, which leads to level
            // select.
            case 8888:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, app.screenWidth, app.screenHeight);
                g.drawImage(null, app.screenWidth / 2, app.screenHeight / 2, 3);
                progress = (byte) (progress + 5);
                if (progress >= 120) {
                    progress = 0;
                    Carnival.state = 1;
                    app.usage.launchCount++;
                }
                break;

            case 88888:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, app.screenWidth, app.screenHeight);
                g.drawImage(null, app.screenWidth / 2, app.screenHeight / 2, 3);
                progress = (byte) (progress + 5);
                if (progress >= 120) {
                    progress = 0;
                    Carnival.state = 20;
                    app.usage.launchCount++;
                }
                break;

            // Entered from the intro. The old images are dropped and collected before the new
            // copies are created, so both sets are never held at once. It then moves straight to
            // the main menu without drawing anything.
            case 11112:
                progress = 0;
                loadingImage = null;
                introImage = null;
                handImage = null;
                levelsImage = null;
                selectedImage = null;
                System.gc();
                try {
                    handImage = Image.createImage("/imghand.png");
                    levelsImage = Image.createImage("/imglevels.png");
                    selectedImage = Image.createImage("/imgselected.png");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.gc();
                Carnival.state = 2;
                break;

            case 2:
                try {
                    // The menu images are reloaded only if they are missing, for example when a
                    // constructor load failed.
                    if (menuBackground == null) {
                        menuBackground = Image.createImage("/menubg.png");
                    }
                    if (menuTitle == null) {
                        menuTitle = Image.createImage("/menutitle.png");
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                System.out.println(0);
                g.drawImage(menuBackground, 0, 0, 20);
                g.drawImage(menuTitle, app.screenWidth / 2, 18, 17);
                // Buttons are stacked at the height of the normal button image. Each button is
                // centered at y 70 plus item times that height, and its label starts 4 pixels
                // above the center. With a 20-pixel button, item 1 is centered at y 90 and its
                // text starts at 86.
                for (int item = 0; item < menuItems.length; item++) {
                    if (item != menuIndex) {
                        g.drawImage(buttonNormal, app.screenWidth / 2, 60 + item * buttonNormal.getHeight() + 10, 3);
                        app.font.drawString(g, menuItems[item], app.screenWidth / 2, 56 + item * buttonNormal.getHeight() + 10, 17);
                    } else {
                        g.drawImage(buttonSelected, app.screenWidth / 2, 60 + item * buttonNormal.getHeight() + 10, 3);
                        app.font.drawString(g, menuItems[item], app.screenWidth / 2, 56 + item * buttonSelected.getHeight() + 10, 17);
                    }
                }

                break;

            // A pass-through state: the next paint shows level select, state 3, without drawing a
            // frame here.
            case 20:
                Carnival.state = 3;
                break;

            case 21:
                if (menuItems[2].equals("SOUND ON")) {
                    try {
                        app.player.start();
                    } catch (Exception e) {
                    }
                }
                g.drawImage(menuBackground, 0, 0, 20);
                g.drawImage(menuTitle, app.screenWidth / 2, 18, 17);
                app.font.drawString(g, "INSTRUCTIONS", app.screenWidth / 2, 58, 17);
                // Titles are 15 pixels apart starting at y 82. The highlighted row gets a red bar
                // 112 pixels wide behind its text.
                for (int index = 0; index < gameTitles.length; index++) {
                    if (index != selectedGame) {
                        app.font.drawString(g, gameTitles[index], app.screenWidth / 2, 82 + index * 15, 17);
                    } else {
                        g.setColor(255, 0, 0);
                        g.fillRect(8, 82 + index * 15, 112, 15);
                        app.font.drawString(g, gameTitles[index], app.screenWidth / 2, 82 + index * 15, 17);
                    }
                }

                break;

            case 23:
                if (subState == 0) {
                    if (menuItems[2].equals("SOUND ON")) {
                        try {
                            app.player.start();
                        } catch (Exception e) {
                        }
                    }
                    g.drawImage(menuBackground, 0, 0, 20);
                    g.drawImage(menuTitle, app.screenWidth / 2, 18, 17);
                    // yPos starts at 85, but every use subtracts 20, so rows start at y 65 with 15
                    // pixels between them and a divider line one pixel above each row.
                    int yPos = 85;
                    app.font.drawString(g, "Top 5", app.screenWidth / 3 - 8, 49, 20);
                    app.font.drawString(g, "Score", (app.screenWidth << 1) / 3, 49, 20);
                    // The loop stops at scores.length - 1, so only slots 0 to 4 are listed.
                    for (int index = 0; index < scores.length - 1; index++) {
                        g.setColor(255, 255, 255);
                        g.drawLine(10, yPos - 1 - 20, app.screenWidth - 10, yPos - 1 - 20);
                        app.font.drawString(g, String.valueOf(index + 1), app.screenWidth / 3, yPos - 20, 20);
                        app.font.drawString(g, String.valueOf(scores[index]), (app.screenWidth << 1) / 3, yPos - 20, 20);
                        yPos += 15;
                    }

                }
                app.font.drawString(g, "Back(#)", app.screenWidth - 45, app.screenHeight - 20, 20);
                break;

            case 24:
                if (menuItems[2].equals("SOUND ON")) {
                    try {
                        app.player.start();
                    } catch (Exception e) {
                    }
                }
                g.drawImage(menuBackground, 0, 0, 20);
                g.drawImage(menuTitle, app.screenWidth / 2, 48, 17);
                // The array is rebuilt on every paint. Its five lines fit one page of six, so
                // drawPagedText shows no arrows here.
                textLines = (new String[]{
                    "Retrieval of Global", "Scorecard will ", "depend on carrier ", "networks and handset", "compatibility"
                });
                drawPagedText(g, textLines, 72, 6, 13);
                app.font.drawString(g, "GLOBAL SCORECARD", app.screenWidth / 2, 58, 17);
                app.font.drawString(g, "Back(#)", app.screenWidth - 6, app.screenHeight - 22, 24);
                app.font.drawString(g, "Continue(*)", 6, app.screenHeight - 22, 20);
                break;

            case 25:
                if (menuItems[2].equals("SOUND ON")) {
                    try {
                        app.player.start();
                    } catch (Exception e) {
                    }
                }
                g.drawImage(menuBackground, 0, 0, 20);
                g.drawImage(menuTitle, app.screenWidth / 2, 48, 17);
                g.drawImage(handImage, 27, 39, 20);
                // The 14 lines at 6 per page give three pages, starting at y 78.
                textLines = (new String[]{
                    "Did you know that", "Fugu is a fatal", "delicacy? Now", "experience the", "same heart", "pounding but yet", "deliciously ", "prepared menu of", "games", "@www.acmeplay.", "example.", "What are you", "waiting for? Get", "Hooked!"
                });
                app.font.drawString(g, "ABOUT ACMEPLAY", app.screenWidth / 2, 58, 17);
                drawPagedText(g, textLines, 78, 6, 13);
                break;

            case 3:
                if (menuItems[2].equals("SOUND ON")) {
                    try {
                        app.player.start();
                    } catch (Exception e) {
                    }
                }
                g.drawImage(menuBackground, 0, 0, 20);
                g.drawImage(levelsImage, 6, 52, 20);
                g.drawImage(menuTitle, app.screenWidth / 2, 20, 17);
                // Each case blacks out one 55 by 48 grid cell and draws the selection frame 3
                // pixels left of and 2 pixels above the cell. It then writes the game name on two
                // lines centered on the cell. The cells sit at x 7 or 66 and y 53 or 105, which
                // matches the row and column moves in keyPressed.
                switch (selectedLevel) {
                    default:
                        break;

                    case 0:
                        g.setColor(0, 0, 0);
                        g.fillRect(7, 53, 55, 48);
                        g.drawImage(selectedImage, 4, 51, 20);
                        app.font.drawString(g, "Robot", 33, 61, 17);
                        app.font.drawString(g, "Shooter", 33, 74, 17);
                        break;

                    case 1:
                        g.setColor(0, 0, 0);
                        g.fillRect(66, 53, 55, 48);
                        g.drawImage(selectedImage, 63, 51, 20);
                        app.font.drawString(g, "Whack A", 91, 61, 17);
                        app.font.drawString(g, "Robot", 91, 74, 17);
                        break;

                    case 2:
                        g.setColor(0, 0, 0);
                        g.fillRect(7, 105, 55, 48);
                        g.drawImage(selectedImage, 4, 103, 20);
                        app.font.drawString(g, "Arm", 33, 115, 17);
                        app.font.drawString(g, "Wrestling", 33, 128, 17);
                        break;

                    case 3:
                        g.setColor(0, 0, 0);
                        g.fillRect(66, 105, 55, 48);
                        g.drawImage(selectedImage, 63, 103, 20);
                        app.font.drawString(g, "Strong", 91, 115, 17);
                        app.font.drawString(g, "Arm", 91, 128, 17);
                        break;
                }
                break;

            // Post-game screen. The select action moves from here to the submit prompt, state 13.
            case 910:
                g.drawImage(menuBackground, 0, 0, 20);
                g.drawImage(menuTitle, app.screenWidth / 2, 48, 17);
                g.drawImage(handImage, 27, 39, 20);
                app.font.drawString(g, "scorecard", app.screenWidth / 2, 100, 17);
                break;

            case 13:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, app.screenWidth, app.screenHeight);
                g.drawImage(menuBackground, app.screenWidth / 2, app.screenHeight / 2, 3);
                g.drawImage(menuTitle, app.screenWidth / 2, 48, 17);
                // The 9 lines at 6 per page with 12-pixel spacing give two pages starting at y 60.
                // * answers yes and # answers no.
                textLines = (new String[]{
                    "Submit your score", "to compete with", "gamers all round", "the globe. (This", "feature will", "depend on carrier", "networks and", "handset", "compatibility.)"
                });
                drawPagedText(g, textLines, 60, 6, 12);
                app.font.drawString(g, "No(#)", app.screenWidth - 6, app.screenHeight - 22, 24);
                app.font.drawString(g, "Yes(*)", 6, app.screenHeight - 22, 20);
                break;

            // Loads the menu resources and relabels the first main-menu entry CONTINUE, so
            // choosing it later resumes the game. It then shows the pause menu, state 100, on the
            // menu canvas.
            case 15:
                drawLoading(g);
                loadResources();
                menuItems[0] = "CONTINUE";
                gameMenuIndex = 0;
                Carnival.state = 100;
                subState = 0;
                app.display.setCurrent(app.menuCanvas);
                break;

            // Only a loading screen, shown while the game canvas takes over the display.
            case 999:
                drawLoading(g);
                break;

            case 100:
                if (menuItems[2].equals("SOUND ON")) {
                    try {
                        app.player.start();
                    } catch (Exception e) {
                    }
                }
                g.drawImage(menuBackground, 0, 0, 20);
                g.drawImage(menuTitle, app.screenWidth / 2, 18, 17);
                // Rows are 16 pixels apart (index << 4) starting at y 80. The highlighted row gets
                // a red bar 14 pixels high.
                for (int index = 0; index < gameMenuItems.length; index++) {
                    if (index != gameMenuIndex) {
                        app.font.drawString(g, gameMenuItems[index], app.screenWidth / 2, 80 + (index << 4), 17);
                    } else {
                        g.setColor(255, 0, 0);
                        g.fillRect(8, 80 + (index << 4), 112, 14);
                        app.font.drawString(g, gameMenuItems[index], app.screenWidth / 2, 80 + (index << 4), 17);
                    }
                }
                break;

            case 210:
                if (menuItems[2].equals("SOUND ON")) {
                    try {
                        app.player.start();
                    } catch (Exception e) {
                    }
                }
                g.drawImage(menuBackground, 0, 0, 20);
                g.drawImage(menuTitle, app.screenWidth / 2, 18, 17);
                app.font.drawString(g, "Dead Duck Drop", app.screenWidth / 2, 58, 17);
                // Each instruction page uses 4 lines per page from y 80, so 11 lines give 3 pages
                // and 16 give 4. Keys 2 and 8 move between pages, and # or select returns to the
                // main menu.
                textLines = (new String[]{
                    "Use your mobile ", "keypad to shoot ", "as many evil ", "robots as you ", "can in 60 seconds. ", "You have 3 ", "attempts and your ", "best attempt score ", "is carried forward ", "to the total ", "scorecard."
                });
                drawPagedText(g, textLines, 80, 4, 13);
                app.font.drawString(g, "Back(#)", app.screenWidth - 45, app.screenHeight - 20, 20);
                break;

            case 211:
                if (menuItems[2].equals("SOUND ON")) {
                    try {
                        app.player.start();
                    } catch (Exception e) {
                    }
                }
                g.drawImage(menuBackground, 0, 0, 20);
                g.drawImage(menuTitle, app.screenWidth / 2, 18, 17);
                app.font.drawString(g, "Whack A Robot", app.screenWidth / 2, 58, 17);
                textLines = (new String[]{
                    "Use the mallet to ", "whack the brains ", "of the evil ", "robots that pop up. ", "Press the ", "corresponding ", "number on the hole ", "where the evil robot ", "appear to give them ", "a sound whack. You ", "have 60 seconds per ", "attempt and the best ", "of 3 attempt scores ", "is carried forward ", "to the total ", "scorecard."
                });
                drawPagedText(g, textLines, 80, 4, 13);
                app.font.drawString(g, "Back(#)", app.screenWidth - 45, app.screenHeight - 20, 20);
                break;

            case 212:
                if (menuItems[2].equals("SOUND ON")) {
                    try {
                        app.player.start();
                    } catch (Exception e) {
                    }
                }
                g.drawImage(menuBackground, 0, 0, 20);
                g.drawImage(menuTitle, app.screenWidth / 2, 18, 17);
                app.font.drawString(g, "Arm Wrestling", app.screenWidth / 2, 58, 17);
                textLines = (new String[]{
                    "Press the joystick ", "/ 5 when the arrow ", "is over the bar in ", "the momentum meter ", "to build up your ", "power. When the ", "power meter is full, ", "rapidly press '0' ", "to push against ", "your opponent. ", "You have 3 ", "attempts and your ", "best attempt score ", "is carried forward ", "to the total ", "scorecard"
                });
                drawPagedText(g, textLines, 80, 4, 13);
                app.font.drawString(g, "Back(#)", app.screenWidth - 45, app.screenHeight - 20, 20);
                break;

            case 213:
                if (menuItems[2].equals("SOUND ON")) {
                    try {
                        app.player.start();
                    } catch (Exception e) {
                    }
                }
                g.drawImage(menuBackground, 0, 0, 20);
                g.drawImage(menuTitle, app.screenWidth / 2, 18, 17);
                app.font.drawString(g, "Strong Bones", app.screenWidth / 2, 58, 17);
                textLines = (new String[]{
                    "Press joystick / 5 ", "to rapidly build ", "up your power ", "meter. When you ", "have built up ", "enough power, time ", "yourself perfectly ", "and press '0' to ", "punch the target ", "in the centre. You ", "have 3 attempts and ", "your best attempt ", "score is carried ", "forward to the ", "total scorecard"
                });
                drawPagedText(g, textLines, 80, 4, 13);
                app.font.drawString(g, "Back(#)", app.screenWidth - 45, app.screenHeight - 20, 20);
                break;

            // Returning from a game: the shared resources are dropped and rebuilt, and the first
            // entry becomes PLAY AGAIN. The menu canvas then shows a post-game screen. States 18,
            // 17, 19 and 16 below do the same with targets 10, 9 and 13; case 17 draws the loading
            // text after the reload rather than before.
            case 9999:
                drawLoading(g);
                releaseResources();
                loadResources();
                menuItems[0] = "PLAY AGAIN";
                subState = 0;
                Carnival.state = 910;
                app.display.setCurrent(app.menuCanvas);
                break;

            case 10:
                // In states 10 and 9 only the background is drawn. The select key (5) moves from
                // either one to the submit prompt, state 13.
                g.drawImage(menuBackground, app.screenWidth / 2, app.screenHeight / 2, 3);
                break;

            case 18:
                drawLoading(g);
                releaseResources();
                loadResources();
                menuItems[0] = "PLAY AGAIN";
                subState = 0;
                Carnival.state = 10;
                app.display.setCurrent(app.menuCanvas);
                break;

            case 17:
                releaseResources();
                loadResources();
                drawLoading(g);
                menuItems[0] = "PLAY AGAIN";
                subState = 0;
                Carnival.state = 9;
                app.display.setCurrent(app.menuCanvas);
                break;

            case 19:
                drawLoading(g);
                releaseResources();
                loadResources();
                menuItems[0] = "PLAY AGAIN";
                subState = 0;
                Carnival.state = 13;
                app.display.setCurrent(app.menuCanvas);
                break;

            case 16:
                drawLoading(g);
                releaseResources();
                loadResources();
                menuItems[0] = "PLAY AGAIN";
                Carnival.state = 13;
                subState = 0;
                app.display.setCurrent(app.menuCanvas);
                break;

            case 9:
                g.drawImage(menuBackground, app.screenWidth / 2, app.screenHeight / 2, 3);
                break;

            case 26:
                // Exit path: stops music if it is on, saves the usage record, then destroys and
                // notifies, so the MIDlet ends from inside this paint.
                if (menuItems[2].equals("SOUND ON")) {
                    try {
                        app.player.stop();
                    } catch (Exception e) {
                    }
                }
                app.usage.save();
                app.destroyApp(false);
                app.notifyDestroyed();
                break;

            case 7777:
                // trial expired: activation dialog with three selectable boxes
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 240, 320);
                g.setColor(255, 0, 0);
                // The red fill marks the highlighted box. The boxes sit at y 10, 90 and 170, and
                // their white outlines are drawn afterwards so they stay visible over the fill.
                switch (dialogOption) {
                    case 0:
                        g.fillRect(5, 10, app.screenWidth - 10, 60);
                        break;

                    case 1:
                        g.fillRect(5, 90, app.screenWidth - 10, 60);
                        break;

                    case 2:
                        g.fillRect(5, 170, app.screenWidth - 10, 20);
                        break;
                }
                app.font.drawString(g, "Thoi gian su dung da het,", app.screenWidth / 2, 25, 17);
                app.font.drawString(g, "de choi tiep hay bam vao", app.screenWidth / 2, 35, 17);
                app.font.drawString(g, "day de gui tin nhan kich,", app.screenWidth / 2, 45, 17);
                app.font.drawString(g, "hoat.", app.screenWidth / 2, 55, 17);
                app.font.drawString(g, "Nhap ma so vao day de tiep", app.screenWidth / 2, 115, 17);
                app.font.drawString(g, "tuc choi", app.screenWidth / 2, 125, 17);
                app.font.drawString(g, "Thoat", app.screenWidth / 2, 175, 17);
                g.setColor(255, 255, 255);
                g.drawRect(5, 10, app.screenWidth - 10, 60);
                g.drawRect(5, 90, app.screenWidth - 10, 60);
                g.drawRect(5, 170, app.screenWidth - 10, 20);
                break;

            case 7778:
                // reset the game canvas and start the selected game
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 250, 320);
                app.font.drawString(g, "Loading...", app.screenWidth / 2, app.screenHeight / 2, 17);
                // This resets the running score and every attempt score before starting.
                // gameIndex is 1 based, so levels 0..3 become games 1..4.
                app.gameCanvas.totalScore = 0;
                for (int index = 0; index < app.gameCanvas.bestScores.length; index++) {
                    app.gameCanvas.bestScores[index] = 0;
                }
                app.gameCanvas.gameIndex = selectedLevel + 1;
                app.gameCanvas.attempt = 1;
                app.gameCanvas.resetGame();
                app.gameCanvas.screenState = 222;
                subState = 2;
                // The state is switched here and the game canvas is shown on the next paint, in
                // 7779, after resetGame has run.
                Carnival.state = 7779;
                break;

            case 7779:
                // Only hands the display to the game canvas. The reset work was done by the 7778
                // paint before the state changed.
                app.display.setCurrent(app.gameCanvas);
                break;

            default:
                break;
        }
        g.setColor(0, 0, 0);
        // Blanks a strip starting at y 320 after every state has drawn.
        g.fillRect(0, 320, 240, 20);
    }

    /**
     * Each case groups a keypad key with device key codes that should act the same way. Most
     * branches handle the key for the current state and return. The * and select cases can fall
     * through to handleAction, which runs the state's select action. Keys not listed are ignored.
     */
    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            case -22:
            case -7:
            case 22:
            case KEY_POUND:
                // # on the global scorecard notice goes back to the main menu.
                if (Carnival.state == 24) {
                    Carnival.state = 2;
                } else {
                    if (Carnival.state == 13) {
                        // The current total is stored in slot 5. If it is lower than all five top
                        // scores, the player returns to the main menu; otherwise name entry opens.
                        // Against 50, 40, 30, 20 and 10, a total of 5 goes to the menu, but 15 is
                        // not lower than 10, so it goes to name entry.
                        scores[5] = app.gameCanvas.totalScore;
                        if (app.gameCanvas.totalScore < scores[0] && app.gameCanvas.totalScore < scores[1] && app.gameCanvas.totalScore < scores[2] && app.gameCanvas.totalScore < scores[3] && app.gameCanvas.totalScore < scores[4]) {
                            Carnival.state = 2;
                            app.display.setCurrent(app.menuCanvas);
                            return;
                        } else {
                            app.display.setCurrent(app.nameEntry);
                            return;
                        }
                    }
                    // On instruction pages and the top-score list, # breaks out to handleAction,
                    // which returns to the main menu.
                    if (Carnival.state == 210 || Carnival.state == 211 || Carnival.state == 212 || Carnival.state == 213 || Carnival.state == 23) {
                        break;
                    } else if (Carnival.state == 1000) {
                        // # on the sound prompt turns sound off and goes to the intro.
                        menuItems[2] = "SOUND OFF";
                        app.soundDisabled = 1;
                        Carnival.state = 1;
                        return;
                    }
                }
                return;

            case -4:
            case KEY_NUM6:
                if (Carnival.state == 99999) {
                    // Right wraps codeIndex from 25 to 0, and left below wraps 0 to 25, so it
                    // covers 26 positions.
                    codeIndex = codeIndex >= 25 ? 0 : codeIndex + 1;
                    return;
                } else if (Carnival.state == 2) {
                    // On the main menu, left and right change the volume only while the sound
                    // entry is highlighted. Levels 0..5 are multiplied by 20 to give VolumeControl
                    // levels 0 to 100; for example, level 3 sets 60.
                    if (menuIndex == 2 && app.volumeLevel < 5) {
                        app.volumeLevel++;
                        app.volumeControl.setLevel(app.volumeLevel * 20);
                        return;
                    }
                } else if (Carnival.state == 3) {
                    // The level grid has two columns, so right and left both just swap 0 with 1
                    // and 2 with 3.
                    switch (selectedLevel) {
                        case 0:
                            selectedLevel = 1;
                            return;

                        case 1:
                            selectedLevel = 0;
                            return;

                        case 2:
                            selectedLevel = 3;
                            return;

                        case 3:
                            selectedLevel = 2;
                            return;
                    }
                }
                return;

            case -3:
            case KEY_NUM4:
                if (Carnival.state == 99999) {
                    codeIndex = codeIndex <= 0 ? codeIndex + 25 : codeIndex - 1;
                    return;
                } else if (Carnival.state == 2) {
                    if (menuIndex == 2 && app.volumeLevel > 0) {
                        app.volumeLevel--;
                        app.volumeControl.setLevel(app.volumeLevel * 20);
                        return;
                    }
                    return;
                }
                if (Carnival.state == 3) {
                    switch (selectedLevel) {
                        case 0:
                            selectedLevel = 1;
                            return;

                        case 1:
                            selectedLevel = 0;
                            return;

                        case 2:
                            selectedLevel = 3;
                            return;

                        case 3:
                            selectedLevel = 2;
                            return;
                    }
                    return;
                }
                return;

            case -2:
            case KEY_NUM8:
                if (Carnival.state == 2) {
                    // Down wraps from the last entry back to the first. The instructions list and
                    // the pause menu wrap the same way below.
                    menuIndex = menuIndex >= menuItems.length - 1 ? 0 : menuIndex + 1;
                    return;
                } else if (Carnival.state == 21) {
                    selectedGame = selectedGame >= gameTitles.length - 1 ? 0 : selectedGame + 1;
                    return;
                } else if (Carnival.state == 100) {
                    gameMenuIndex = gameMenuIndex >= gameMenuItems.length - 1 ? 0 : gameMenuIndex + 1;
                    return;
                } else if (Carnival.state == 7777) {
                    // Down cycles the dialog highlight through 0, 1, 2 and back to 0.
                    if (dialogOption < 2) {
                        dialogOption++;
                        return;
                    } else {
                        dialogOption = 0;
                        return;
                    }
                }
                if (Carnival.state == 3) {
                    // Up and down swap rows on the level grid: 0 with 2 and 1 with 3.
                    switch (selectedLevel) {
                        case 0:
                            selectedLevel = 2;
                            return;

                        case 1:
                            selectedLevel = 3;
                            return;

                        case 2:
                            selectedLevel = 0;
                            return;

                        case 3:
                            selectedLevel = 1;
                            return;
                    }
                    return;
                }
                // On paged screens, down raises pageIndex with no upper bound; drawPagedText
                // clamps it on the next paint.
                if (Carnival.state == 210 || Carnival.state == 211 || Carnival.state == 212 || Carnival.state == 213 || Carnival.state == 20 || Carnival.state == 25 || Carnival.state == 13) {
                    pageIndex++;
                    return;
                }
                return;

            case -1:
            case KEY_NUM2:
                if (Carnival.state == 2) {
                    // Up wraps from the first entry to the last, so 0 becomes 4 on the five-entry
                    // main menu.
                    menuIndex = menuIndex <= 0 ? menuIndex + (menuItems.length - 1) : menuIndex - 1;
                    return;
                } else if (Carnival.state == 21) {
                    selectedGame = selectedGame <= 0 ? selectedGame + (gameTitles.length - 1) : selectedGame - 1;
                    return;
                } else if (Carnival.state == 100) {
                    gameMenuIndex = gameMenuIndex <= 0 ? gameMenuIndex + (gameMenuItems.length - 1) : gameMenuIndex - 1;
                    return;
                } else if (Carnival.state == 7777) {
                    if (dialogOption > 0) {
                        dialogOption--;
                        return;
                    } else {
                        dialogOption = 2;
                        return;
                    }
                }
                if (Carnival.state == 3) {
                    switch (selectedLevel) {
                        case 0:
                            selectedLevel = 2;
                            return;

                        case 1:
                            selectedLevel = 3;
                            return;

                        case 2:
                            selectedLevel = 0;
                            return;

                        case 3:
                            selectedLevel = 1;
                            return;
                    }
                    return;
                }
                if (Carnival.state == 210 || Carnival.state == 211 || Carnival.state == 212 || Carnival.state == 213 || Carnival.state == 20 || Carnival.state == 25 || Carnival.state == 13) {
                    pageIndex--;
                    return;
                }
                return;

            case -21:
            case -6:
            case 21:
            case KEY_STAR:
                // State 11 opens the submit screen and state 13 opens name entry; both then return
                // at the check below without running handleAction. On the sound prompt, * turns
                // sound on.
                if (Carnival.state == 11) {
                    app.display.setCurrent(app.submitScreen);
                } else if (Carnival.state == 13) {
                    app.display.setCurrent(app.nameEntry);
                } else if (Carnival.state == 1000) {
                    menuItems[2] = "SOUND ON";
                    app.soundDisabled = 0;
                    Carnival.state = 1;
                    return;
                }
                if (Carnival.state == 10 || Carnival.state == 7 || Carnival.state == 13 || Carnival.state == 11) {
                    return;
                }
                break;

            case -5:
            case KEY_NUM5:
                // Select in state 9 or 10 moves to the submit prompt, state 13. In states 7, 11
                // and 13 it does nothing. Every other state runs its select action.
                if (Carnival.state == 10 || Carnival.state == 7 || Carnival.state == 13 || Carnival.state == 11 || Carnival.state == 9) {
                    if (Carnival.state == 9 || Carnival.state == 10) {
                        Carnival.state = 13;
                        app.display.setCurrent(app.menuCanvas);
                        return;
                    }
                    return;
                }
                break;

            default:
                return;
        }
        // Reached only from the * and select cases when the state had no special handling.
        handleAction();
    }

    /**
     * Runs the select action for the current state. Info screens return to the menu, the sound
     * prompt goes to the intro, and the intro goes to the image reload, state 11112. Menu choices
     * pick screens or start a game, and the post-game screen goes to the submit prompt. Every call
     * ends by zeroing pageIndex so the next paged screen opens on its first page.
     */
    private void handleAction() {
        if (Carnival.state == 23 || Carnival.state == 25 || Carnival.state == 210 || Carnival.state == 211 || Carnival.state == 212 || Carnival.state == 213) {
            Carnival.state = 2;
        } else if (Carnival.state == 1000) {
            menuItems[2] = "SOUND ON";
            app.soundDisabled = 0;
            Carnival.state = 1;
        } else if (Carnival.state == 1) {
            Carnival.state = 11112;
        } else if (Carnival.state == 21) {
            // selectedGame 0..3 gives states 210..213; for example, Arm Wrestling at index 2 gives
            // 212.
            Carnival.state = 210 + selectedGame;
            selectedGame = 0;
        } else if (Carnival.state == 2) {
            if (menuIndex > 0) {
                // Entry 2 toggles sound in place without leaving the menu. The label text it
                // switches is what later paints check before starting the player.
                if (menuIndex == 2) {
                    if (menuItems[2].equals("SOUND ON")) {
                        menuItems[2] = "SOUND OFF";
                        try {
                            app.player.stop();
                        } catch (Exception ex) {
                        }
                        app.soundDisabled = 1;
                    } else if (menuItems[2].equals("SOUND OFF")) {
                        menuItems[2] = "SOUND ON";
                        try {
                            app.player.start();
                        } catch (Exception ex) {
                        }
                        app.soundDisabled = 0;
                    }
                } else {
                    // Entry index plus 20 gives the next screen: 1 gives the instructions list
                    // (21) and 3 the top scores (23). Entry 4 would give 24, which is redirected
                    // to exit, state 26.
                    Carnival.state = menuIndex + 20;
                    if (Carnival.state == 24) {
                        Carnival.state = 26;
                    }
                }
            } else {
                // The first label decides what the first entry does. PLAY AGAIN and START GAME go
                // through state 20 to level select, and CONTINUE resumes the game canvas. Only one
                // label can match at a time, so these separate checks pick one.
                if (menuItems[0].equals("PLAY AGAIN")) {
                    Carnival.state = 20;
                    app.display.setCurrent(app.menuCanvas);
                }
                if (menuItems[0].equals("START GAME")) {
                    Carnival.state = 20;
                    app.display.setCurrent(app.menuCanvas);
                }
                if (menuItems[0].equals("CONTINUE")) {
                    Carnival.state = 999;
                    app.gameCanvas.loadResources();
                    subState = 2;
                    app.display.setCurrent(app.gameCanvas);
                }
            }
        } else if (Carnival.state == 20) {
            Carnival.state = 3;
            app.display.setCurrent(app.menuCanvas);
        } else if (Carnival.state == 3) {
            // without activation only a limited number of plays is allowed
            if (app.usage.activated == 0) {
                // Each start without activation raises and saves playCount before the game begins.
                // Counts 0 to 6 each allow one start, which makes seven starts; after that the
                // 7777 dialog shows instead.
                if (app.usage.playCount < 7) {
                    app.usage.playCount++;
                    app.usage.save();
                    Carnival.state = 7778;
                } else {
                    Carnival.state = 7777;
                    app.display.setCurrent(app.menuCanvas);
                }
            } else {
                Carnival.state = 7778;
                app.display.setCurrent(app.menuCanvas);
            }
        } else if (Carnival.state == 24) {
            Carnival.state = 12;
            // Opens the score board with request type 1 and parks this canvas in state 12.
            app.scoreBoard.requestType = 1;
            app.display.setCurrent(app.scoreBoard);
        } else if (Carnival.state == 100) {
            switch (gameMenuIndex) {
                // The cases follow the gameMenuItems order: continue, new game, main menu, exit.
                case 0:
                    Carnival.state = 999;
                    subState = 2;
                    // Continue shows the loading state 999 here and resets the game canvas's
                    // screenState to 0 before switching to it.
                    app.gameCanvas.screenState = 0;
                    app.display.setCurrent(app.gameCanvas);
                    break;

                case 1:
                    Carnival.state = 20;
                    app.display.setCurrent(app.menuCanvas);
                    break;

                case 2:
                    Carnival.state = 2;
                    app.display.setCurrent(app.menuCanvas);
                    break;

                case 3:
                    // Exit is carried out on the next paint of state 26.
                    Carnival.state = 26;
                    break;

                default:
                    break;
            }
        } else if (Carnival.state == 910) {
            Carnival.state = 13;
            app.display.setCurrent(app.menuCanvas);
        }
        // The 0 set here is raised to 1 by drawPagedText's clamp, so any paged screen reached next
        // starts on page one.
        pageIndex = 0;
    }

    /**
     * Fills the screen black and writes LOADING... with the Graphics drawString, not app.font,
     * centered 18 pixels above the bottom.
     */
    private void drawLoading(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, app.screenWidth, app.screenHeight);
        g.setColor(255, 255, 255);
        g.drawString("LOADING...", app.screenWidth / 2, app.screenHeight - 18, 17);
    }

    /**
     * Draws one page of text plus the up and down arrows. linesPerPage is the number of lines per
     * page, and lineSpacing the pixels between lines. The text anchor is always 17 (TOP|HCENTER).
     */
    public final void drawPagedText(Graphics g, String text[], int yPos, int linesPerPage, int lineSpacing) {
        int endLine = 0;
        int startLine = 0;
        // pageCount is the ceiling of lines divided by linesPerPage. For example, 16 lines at 4
        // per page give 4 pages, and 14 lines at 6 per page give 3.
        if (text.length % linesPerPage == 0) {
            pageCount = text.length / linesPerPage;
        } else {
            pageCount = text.length / linesPerPage + 1;
        }
        // This clamp is what keeps the unbounded key steps and the 0 left by handleAction in
        // range. For example, 0 becomes 1, and 5 becomes 4 on a four-page text.
        if (pageIndex < 1) {
            pageIndex = 1;
        }
        if (pageIndex > pageCount) {
            pageIndex = pageCount;
        }
        // The page's first line is (pageIndex - 1) * linesPerPage. The y offset is that line's
        // position within the page, times the spacing.
        startLine = pageIndex * linesPerPage - linesPerPage;
        for (endLine = pageIndex * linesPerPage; startLine < endLine; startLine++) {
            app.font.drawString(g, text[startLine], app.screenWidth / 2, yPos + (startLine - pageIndex * linesPerPage + linesPerPage) * lineSpacing, 17);
            if (startLine == text.length - 1) {
                startLine = 100;
            }
        }

        // The first of several pages shows only the down arrow and the last page only the up
        // arrow; middle pages show both, and a single page shows none. When the game canvas
        // screenState is 2, the arrows are drawn a few pixels higher.
        if (pageIndex == 1 && pageCount != 1) {
            if (app.gameCanvas.screenState != 2) {
                drawArrow(g, 0, app.screenWidth / 2, app.screenHeight - 10);
            } else {
                drawArrow(g, 0, app.screenWidth / 2, app.screenHeight - 15 - 3);
            }
        } else if (pageIndex == pageCount && pageCount != 1) {
            if (app.gameCanvas.screenState != 2) {
                drawArrow(g, 1, app.screenWidth / 2, app.screenHeight - 18);
            } else {
                drawArrow(g, 1, app.screenWidth / 2, app.screenHeight - 23 - 3);
            }
        } else if (pageCount > 1) {
            if (app.gameCanvas.screenState != 2) {
                drawArrow(g, 0, app.screenWidth / 2, app.screenHeight - 10);
                drawArrow(g, 1, app.screenWidth / 2, app.screenHeight - 18);
            } else {
                drawArrow(g, 0, app.screenWidth / 2, app.screenHeight - 10 - 5 - 3);
                drawArrow(g, 1, app.screenWidth / 2, app.screenHeight - 18 - 5 - 3);
            }
        }
    }

    /**
     * Draws a white arrow as 9 horizontal lines. The y step is yOffset / 2, so each pixel row is
     * drawn twice and the arrow is 5 pixels tall. Direction 0 starts 9 pixels wide (half-width 4)
     * and narrows to a point, so it points down. Direction 1 grows from a point, so it points up.
     * Any other direction only sets the color.
     */
    private static void drawArrow(Graphics g, int direction, int x, int y) {
        g.setColor(0xffffff);
        int width;
        int yOffset;
        switch (direction) {
            case 0:
                width = 8;
                yOffset = 0;
                do {
                    if (width < 0) {
                        break;
                    }
                    g.drawLine(x - width / 2, y + yOffset / 2, x + width / 2, y + yOffset / 2);
                    width--;
                    yOffset++;
                } while (true);
                break;

            case 1:
                width = 0;
                yOffset = 0;
                do {
                    if (width >= 9) {
                        break;
                    }
                    g.drawLine(x - width / 2, y + yOffset / 2, x + width / 2, y + yOffset / 2);
                    width++;
                    yOffset++;
                } while (true);
                break;
        }
    }

    /**
     * Called when the canvas becomes visible. It starts the shared player only when the third menu
     * label equals the exact text compared here; a media failure is printed.
     */
    public final void showNotify() {
        if (menuItems[2].equals("Sound ON")) {
            try {
                app.player.start();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the shared player whenever the canvas is hidden, and does nothing when no player
     * exists.
     */
    public final void hideNotify() {
        try {
            if (app.player == null) {
                return;
            }
            app.player.stop();
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }
}
