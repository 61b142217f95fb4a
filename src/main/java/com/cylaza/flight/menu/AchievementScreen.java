/*
 * Shows the achievement list: header statistics, a scrollable column of rows with claim buttons,
 * and a back button. show builds everything in a fixed order. initGroups first loads the
 * achievement atlas and caches the total and unlocked counts, which the header and list read. Then
 * the title, header, list and back button are added to the UI layer. Scrolling is shared between
 * the gesture listener, which drags the list and records fling speed, and update, which applies
 * that speed and decays it each frame. hide clears the UI layer and releases the atlas.
 */
package com.cylaza.flight.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.Color;
import com.cylaza.flight.GameMain;
import com.cylaza.flight.core.BaseScreen;
import com.cylaza.flight.core.ClipGroup;
import com.cylaza.flight.core.GameStorage;
import com.cylaza.flight.core.Layer;
import com.cylaza.flight.core.PatchFactory;
import com.cylaza.flight.core.SoundManager;
import com.cylaza.flight.core.StageRenderer;
import com.cylaza.flight.data.Achievement;
import com.cylaza.flight.data.DialogHelper;
import com.cylaza.flight.data.GameState;
import com.cylaza.flight.data.GameText;
import com.cylaza.flight.data.UiAtlas;
import com.cylaza.flight.scene.NumberLabel;
import com.cylaza.flight.transition.SliceTransition;

public class AchievementScreen extends BaseScreen {
    ClipGroup listClip;
    com.badlogic.gdx.scenes.scene2d.Group achieveGroup;
    com.badlogic.gdx.scenes.scene2d.Group titleGroup;
    NumberLabel pointsLabel;
    com.badlogic.gdx.scenes.scene2d.Group bottomGroup;
    com.badlogic.gdx.scenes.scene2d.Group contentGroup;
    /**
     * Vertical distance between rows; every scroll limit is also derived from it.
     */
    int rowHeight = 70;
    /**
     * Fling speed in pixels per second, set by the gesture listener and decayed in update.
     */
    float scrollVelocity;
    Image[] achieveItems;
    int achieveCount;
    int unlockedCount;

    /**
     * Refers to the live screen from construction until hide resets it to null.
     */
    public static AchievementScreen instance;

    public AchievementScreen() {
        instance = this;
    }

    @Override
    public void hide() {
        StageRenderer.clearLayer(Layer.ui);
        GameMain.setPendingAction(-1);
        instance = null;
        // The atlas is released after the layer is cleared, so no actor still on the layer draws
        // from it.
        UiAtlas.unloadAchievement();
    }

    @Override
    public void show() {
        // Order matters: initGroups must run before the builders, because they use its groups, its
        // atlas and its counts.
        GameMain.setPendingAction(0);
        initGroups();
        buildTitle();
        buildHeader();
        buildList();
        buildBack();
        DialogHelper.showTopBar();
    }

    @Override
    public void update() {
        // Speed times frame time gives this frame's offset; the speed then keeps 90% each frame,
        // so 1000 becomes 900, then 810.
        achieveGroup.moveBy(0, scrollVelocity* Gdx.graphics.getDeltaTime());
        scrollVelocity = scrollVelocity * 9 / 10;

        // Stops inertia once the list passes either limit: above y 248, or below 255 minus 70 for
        // each row beyond six. With 10 achievements the lower limit is 255 - 4*70 = -25.
        if (achieveGroup.getY() > 248 || achieveGroup.getY() < 255 -(achieveCount-6)*rowHeight) {
            scrollVelocity = 0;
        }
        // Refreshed every frame, so the points shown follow any change to GameState points while
        // the screen is open.
        pointsLabel.setNumber(GameState.getPoints());

    }

    void buildHeader(){
        titleGroup = new com.badlogic.gdx.scenes.scene2d.Group();

        Image header = new Image(UiAtlas.achievementAtlas.findRegion("2"));
        header.setPosition(12,75);
        titleGroup.addActor(header);

        Image achieve2=new Image(UiAtlas.achievementAtlas.findRegion("21"));
        achieve2.setPosition(71,121);
        titleGroup.addActor(achieve2);

        Image achieve3 = new Image(UiAtlas.achievementAtlas.findRegion("24"));
        achieve3.setPosition(79,203);
        titleGroup.addActor(achieve3);

        Image achieve4 = new Image(UiAtlas.achievementAtlas.findRegion("22"));
        achieve4.setPosition(215,128);
        titleGroup.addActor(achieve4);

        // Shows unlocked over total, for example 3/10, using the counts cached in initGroups.
        NumberLabel countLabel=new NumberLabel(UiAtlas.achievementAtlas.findRegion("003"),unlockedCount + "/" + achieveCount,"/",-10,0);
        // Each number is placed just right of its caption image by adding that image's width to
        // the caption's x position.
        countLabel.setPosition(achieve3.getWidth() + 79, 200);
        NumberLabel scoreLabel = new NumberLabel(UiAtlas.achievementAtlas.findRegion("004"),GameState.getTotalScore(),"",0,0);
        pointsLabel = new NumberLabel(UiAtlas.achievementAtlas.findRegion("004"),GameState.getPoints(),"",0,0);
        NumberLabel killLabel = new NumberLabel(UiAtlas.achievementAtlas.findRegion("004"),GameState.getKillCount(),"",0,0);
        scoreLabel.setPosition(achieve4.getWidth() + 220, 128);
        pointsLabel.setPosition(achieve4.getWidth() + 220, 161);
        killLabel.setPosition(achieve4.getWidth() + 220, 193);
        titleGroup.addActor(countLabel);
        titleGroup.addActor(scoreLabel);
        titleGroup.addActor(pointsLabel);
        titleGroup.addActor(killLabel);
        StageRenderer.addToLayer(Layer.ui, titleGroup);
    }

    void buildTitle() {
        Image bgImage = new Image(UiAtlas.publicBgAtlas.findRegion("001"));
        bgImage.setPosition(0, 0);
        StageRenderer.addToLayer(Layer.ui, bgImage);

        Image titleImage = new Image(UiAtlas.publicAtlas.findRegion("a1"));
        // The title starts 168 px below the group origin, and the content group's 0.5 s moveBy of
        // +168 brings it to y 0.
        titleImage.setPosition(0, -168);
        contentGroup.addActor(titleImage);

        Image greenImage = new Image(UiAtlas.publicAtlas.findRegion("c4"));
        greenImage.setPosition(0, 132);
        // The bottom group starts at the top edge and slides down 192 px, so the green strip at
        // 132 ends at screenHeight - 60.
        bottomGroup.setPosition(0, GameMain.screenHeight);
        bottomGroup.addActor(greenImage);

        Image achieve1=new Image(UiAtlas.achievementAtlas.findRegion("11"));
        achieve1.setPosition(35,-155);
        contentGroup.addActor(achieve1);

        contentGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, 168, 0.5f));
        StageRenderer.addToLayer(Layer.ui,contentGroup);
        bottomGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, -192, 0.5f));
        StageRenderer.addToLayer(Layer.ui,bottomGroup);
    }

    void buildBack() {
        com.badlogic.gdx.scenes.scene2d.Group backGroup = new com.badlogic.gdx.scenes.scene2d.Group();
        // Starts at the top edge and slides down 60 px in 0.5 s, which brings the back button into
        // view near the top of the screen.
        backGroup.setPosition(0, GameMain.screenHeight);

        final Button back = PatchFactory.create(UiAtlas.achievementAtlas.findRegion("411"), UiAtlas.achievementAtlas.findRegion("412"));
        back.setPosition(372, -5);
        back.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Greys the button while it is pressed; touchUp turns it white again.
                back.setColor(Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSoundInstant("back.ogg");
                // Plays the back sound, then switches to the main menu through a 0.3 s slice
                // transition.
                SliceTransition transition = SliceTransition.obtain(0.3f, 2, 240, com.badlogic.gdx.math.Interpolation.circleOut);
                AchievementScreen.this.setScreen(GameMain.createMainMenuScreen(), transition);
                super.clicked(event, x, y);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                back.setColor(Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        backGroup.addActor(back);

        backGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, -60, 0.5f));
        StageRenderer.addToLayer(Layer.ui, backGroup);
    }

    void buildList(){
        // The clip window is 385 by 415 px from (44, 245), so rows outside it are hidden while the
        // inner group scrolls.
        listClip.setClip(44, 245, 385, 415);
        // The value 248 is the top scroll limit that update and touchUp both check against.
        achieveGroup.setPosition(44,248);
        achieveGroup.setHeight(550f);
        achieveGroup.setWidth(430f);

        // One background image per achievement, filled in by buildItems.
        achieveItems = new Image[achieveCount];
        buildItems();

        listClip.addActor(achieveGroup);
        addScrollListener();

        StageRenderer.addToLayer(Layer.ui, listClip);
    }

    /**
     * Rows are rowHeight (70 px) apart starting at y 6.
     */
    void buildItems(){
        // Row i sits at y 6 + 70*i, so row 0 is at 6 and row 3 at 216; labels and buttons use
        // fixed offsets from that row position.
        for(int i=0;i<achieveCount;i++){
            achieveItems[i]=new Image(UiAtlas.achievementAtlas.findRegion("3"));
            achieveItems[i].setPosition(0,6+i*rowHeight);

            com.badlogic.gdx.scenes.scene2d.ui.Label descriptionLabel=DialogHelper.createLabel(Achievement.get(i).getDescription(), Color.WHITE,0.8f);
            descriptionLabel.setPosition(70,6+i*rowHeight+33);
            com.badlogic.gdx.scenes.scene2d.ui.Label nameLabel=DialogHelper.createLabel(Achievement.get(i).getName(),Color.WHITE,1f);
            nameLabel.setPosition(65,6+i*rowHeight+8);
            com.badlogic.gdx.scenes.scene2d.ui.Label rewardLabel=DialogHelper.createLabel("(" + Achievement.get(i).getRewardText() + ")",Color.ORANGE,0.8f);
            rewardLabel.setPosition(175,6+i*rowHeight+8);

            achieveGroup.addActor(achieveItems[i]);

            // Copied into a final local so the click listener reads this row's index.
            final int index = i;
            // Locked rows get no button. An unlocked row gets a claim button until it is claimed,
            // and a claimed mark at the same spot after that.
            if (Achievement.get(index).isUnlocked()) {
                Actor button;
                if (Achievement.get(index).isClaimed() == false){
                    final Button claimButton = PatchFactory.create(UiAtlas.achievementAtlas.findRegion("31"));
                    button = claimButton;
                    button.setPosition(290, 6 + i * rowHeight+10);
                    claimButton.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            // Group.clear removes every row and also the group's listeners, which
                            // is why the rows are rebuilt and the scroll listener is added again
                            // below.
                            achieveGroup.clear();
                            SoundManager.playSoundInstant("crystal.ogg");
                            // The reward text is read before claim, so the notice shows this row's
                            // reward.
                            String reward = Achievement.get(index).getRewardText();
                            Achievement.get(index).claim();
                            buildItems();
                            addScrollListener();
                            DialogHelper.showShortNotice(GameText.get.getText() + reward);
                            // Saves the game right after the claim, so the claimed state is
                            // persisted.
                            GameStorage.saveGame(0, null);
                            super.clicked(event, x, y);
                        }

                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            claimButton.setColor(Color.GRAY);
                            return super.touchDown(event, x, y, pointer, button);
                        }

                        @Override
                        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                            claimButton.setColor(Color.WHITE);
                            super.touchUp(event, x, y, pointer, button);
                        }
                    });
                }else{
                    Image claimedMark=new Image(UiAtlas.achievementAtlas.findRegion("32"));
                    button=claimedMark;
                    claimedMark.setPosition(290, 6 + i * rowHeight + 10);
                }
                achieveGroup.addActor(button);
            }
            achieveGroup.addActor(descriptionLabel);
            achieveGroup.addActor(nameLabel);
            achieveGroup.addActor(rewardLabel);
        }
    }

    void initGroups() {
        contentGroup = new com.badlogic.gdx.scenes.scene2d.Group();
        bottomGroup = new com.badlogic.gdx.scenes.scene2d.Group();
        listClip = new ClipGroup();
        achieveGroup = new com.badlogic.gdx.scenes.scene2d.Group();

        UiAtlas.loadAchievement();

        // Cached once here; buildHeader and the scroll limits both use these values.
        achieveCount = Achievement.count();
        unlockedCount = Achievement.countUnlocked();
    }

    void addScrollListener() {
        achieveGroup.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener() {

            @Override
            public void pan(InputEvent event,
                    float x, float y, float deltaX, float deltaY) {
                // Drags the list by the pointer's vertical movement, with no limit applied while
                // dragging; touchUp snaps it back into range.
                achieveGroup.setY(achieveGroup.getY()+deltaY);

                super.pan(event, x, y, deltaX, deltaY);
            }

            @Override
            public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                // 记录甩动速度，由 update() 逐帧衰减
                scrollVelocity = velocityY;
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                System.out.println("achieveListGroup.getY()=" + achieveGroup.getY());
                // On release, a list dragged above y 248 snaps back to 248 in 0.3 s. A list at or
                // below 248 - 70*(count - 6) snaps to that floor instead; with 10 achievements the
                // floor is -32.
                if (achieveGroup.getY() > 248) {
                    achieveGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(44, 248, 0.3f));
                } else if (achieveGroup.getY() <= 248 -(achieveCount-6)*rowHeight) {
                    achieveGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(44, 248 -(achieveCount-6)*rowHeight, 0.3f));
                }
            }

        });
    }
}
