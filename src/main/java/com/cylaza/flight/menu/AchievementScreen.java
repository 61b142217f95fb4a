package com.cylaza.flight.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.a;
import com.badlogic.gdx.f.a.b.c;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.c.d;
import com.badlogic.gdx.f.a.f;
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
    ClipGroup table;
    com.badlogic.gdx.f.a.e achieveGroup;
    com.badlogic.gdx.f.a.e titleGroup;
    NumberLabel valueLabel;
    com.badlogic.gdx.f.a.e bottomGroup;
    com.badlogic.gdx.f.a.e contentGroup;
    int rowHeight = 70;
    float scrollVelocity;
    c[] achieveItems;
    int achieveCount;
    int totalCount;

    public static AchievementScreen instance;

    public AchievementScreen() {
        instance = this;
    }

    /**
     * Clears the UI layer before releasing the achievement atlas so no actor still draws from it.
     */
    @Override
    public void hide() {
        StageRenderer.clearLayer(Layer.ui);
        GameMain.setPendingAction(-1);
        // Drops the static handle so callers cannot reach a hidden screen.
        instance = null;
        UiAtlas.unloadAchievement();
    }

    @Override
    public void show() {
        GameMain.setPendingAction(0);
        initGroups();
        buildTitle();
        buildHeader();
        buildList();
        buildBack();
        DialogHelper.showTopBar();
    }

    /**
     * Runs every frame: moves the list by the fling velocity scaled by frame time, then keeps 90%
     * of it, e.g. 100 becomes 90 then 81.
     */
    @Override
    public void update() {
        achieveGroup.b(0, scrollVelocity* Gdx.graphics.g());
        scrollVelocity = scrollVelocity * 9 / 10;

        // Stops the fling once the list passes either end of its scrollable range.
        if (achieveGroup.m() > 248 || achieveGroup.m() < 255 -(achieveCount-6)*rowHeight) {
            scrollVelocity = 0;
        }
        // Refreshes the crystal count every frame so claimed rewards show at once.
        valueLabel.setNumber(GameState.getPoints());

    }

    void buildHeader(){
        titleGroup = new com.badlogic.gdx.f.a.e();

        c header = new c(UiAtlas.achievementAtlas.a("2"));
        header.a(12,75);
        titleGroup.b(header);

        c achieve2=new c(UiAtlas.achievementAtlas.a("21"));
        achieve2.a(71,121);
        titleGroup.b(achieve2);

        c achieve3 = new c(UiAtlas.achievementAtlas.a("24"));
        achieve3.a(79,203);
        titleGroup.b(achieve3);

        c achieve4 = new c(UiAtlas.achievementAtlas.a("22"));
        achieve4.a(215,128);
        titleGroup.b(achieve4);

        // Shows unlocked over total, e.g. "3/20", using "/" as a separator glyph in the digit
        // strip.
        NumberLabel label1=new NumberLabel(UiAtlas.achievementAtlas.a("003"),totalCount + "/" + achieveCount,"/",-10,0);
        label1.a(achieve3.n() + 79, 200);
        int value2 = GameState.getTotalScore();
        int value3 = GameState.getPoints();
        int value4 = GameState.getKillCount();
        NumberLabel label2 = new NumberLabel(UiAtlas.achievementAtlas.a("004"),value2,"",0,0);
        valueLabel = new NumberLabel(UiAtlas.achievementAtlas.a("004"),value3,"",0,0);
        NumberLabel label4 = new NumberLabel(UiAtlas.achievementAtlas.a("004"),value4,"",0,0);
        label2.a(achieve4.n() + 220, 128);
        valueLabel.a(achieve4.n() + 220, 161);
        label4.a(achieve4.n() + 220, 193);
        titleGroup.b(label1);
        titleGroup.b(label2);
        titleGroup.b(valueLabel);
        titleGroup.b(label4);
        StageRenderer.addLayerListener(Layer.ui, titleGroup);
    }

    void buildTitle() {
        c bgImage = new c(UiAtlas.publicBgAtlas.a("001"));
        bgImage.a(0, 0);
        StageRenderer.addLayerListener(Layer.ui, bgImage);

        c titleImage = new c(UiAtlas.publicAtlas.a("a1"));
        titleImage.a(0, -168);
        contentGroup.b(titleImage);

        c greenImage = new c(UiAtlas.publicAtlas.a("c4"));
        greenImage.a(0, 132);
        bottomGroup.a(0, GameMain.screenHeight);
        bottomGroup.b(greenImage);

        c achieve1=new c(UiAtlas.achievementAtlas.a("11"));
        achieve1.a(35,-155);
        contentGroup.b(achieve1);

        // Slides the content in over half a second; the title starts 168 above its rest position
        // to match.
        contentGroup.a(com.badlogic.gdx.f.a.a.a.b(0, 168, 0.5f));
        StageRenderer.addLayerListener(Layer.ui,contentGroup);
        bottomGroup.a(com.badlogic.gdx.f.a.a.a.b(0, -192, 0.5f));
        StageRenderer.addLayerListener(Layer.ui,bottomGroup);
    }

    void buildBack() {
        com.badlogic.gdx.f.a.e backGroup = new com.badlogic.gdx.f.a.e();
        backGroup.a(0, GameMain.screenHeight);

        final a back = PatchFactory.create(UiAtlas.achievementAtlas.a("411"), UiAtlas.achievementAtlas.a("412"));
        back.a(372, -5);
        back.a(new d() {

            @Override
            public boolean a(f event, float x, float y, int pointer, int button) {
                back.a(Color.h);
                return super.a(event, x, y, pointer, button);
            }

            @Override
            public void b(f event, float x, float y) {
                SoundManager.playSoundInstant("back.ogg");
                SliceTransition transition = SliceTransition.obtain(0.3f, 2, 240, com.badlogic.gdx.math.b.z);
                AchievementScreen.this.setScreen(GameMain.createScreenG(), transition);
                super.b(event, x, y);
            }

            @Override
            public void b(f event, float x, float y, int pointer, int button) {
                back.a(Color.b);
                super.b(event, x, y, pointer, button);
            }
        });
        backGroup.b(back);

        backGroup.a(com.badlogic.gdx.f.a.a.a.b(0, -60, 0.5f));
        StageRenderer.addLayerListener(Layer.ui, backGroup);
    }

    /**
     * The clip group shows only the visible window of the list; content outside it is hidden while
     * scrolling.
     */
    void buildList(){
        table.setClip(44, 245, 385, 415);
        achieveGroup.a(44,248);
        achieveGroup.e(550f);
        achieveGroup.d(430f);

        achieveItems = new c[achieveCount];
        buildItems();

        table.b(achieveGroup);
        addScrollListener();

        StageRenderer.addLayerListener(Layer.ui, table);
    }

    /**
     * Rows are 70 px apart starting at y 6; rowHeight, scroll limits and this spacing must agree.
     */
    void buildItems(){
        for(int i=0;i<achieveCount;i++){
            achieveItems[i]=new c(UiAtlas.achievementAtlas.a("3"));
            achieveItems[i].a(0,6+i*70);

            com.badlogic.gdx.f.a.b.d label1=DialogHelper.createLabel(Achievement.get(i).getDescription(), Color.b,0.8f);
            label1.a(70,6+i*70+33);
            com.badlogic.gdx.f.a.b.d label2=DialogHelper.createLabel(Achievement.get(i).getName(),Color.b,1f);
            label2.a(65,6+i*70+8);
            com.badlogic.gdx.f.a.b.d label3=DialogHelper.createLabel("(" + Achievement.get(i).getRewardText() + ")",Color.k,0.8f);
            label3.a(175,6+i*70+8);

            achieveGroup.b(achieveItems[i]);

            final int index = i;
            // Locked achievements get no button; unlocked ones show either a claim button or the
            // claimed mark.
            if (Achievement.get(index).isUnlocked()) {
                b_2 button;
                if (Achievement.get(index).isClaimed() == false){
                    final a button2 = PatchFactory.create(UiAtlas.achievementAtlas.a("31"));
                    button = button2;
                    button.a(290, 6 + i * 70+10);
                    button2.a(new d() {
                        @Override
                        public void b(f event, float x, float y) {
                            // Claiming clears the list and rebuilds every row, so listeners are
                            // removed too and must be added again.
                            achieveGroup.g();
                            SoundManager.playSoundInstant("crystal.ogg");
                            String reward = Achievement.get(index).getRewardText();
                            Achievement.get(index).claim();
                            buildItems();
                            addScrollListener();
                            DialogHelper.showShortNotice(GameText.get.getText() + reward);
                            // Saves immediately so a claimed reward cannot be claimed again after
                            // a restart.
                            GameStorage.saveGame(0, null);
                            super.b(event, x, y);
                        }

                        @Override
                        public boolean a(f event, float x, float y, int pointer, int button) {
                            button2.a(Color.h);
                            return super.a(event, x, y, pointer, button);
                        }

                        @Override
                        public void b(f event, float x, float y, int pointer, int button) {
                            button2.a(Color.b);
                            super.b(event, x, y, pointer, button);
                        }
                    });
                }else{
                    c button2=new c(UiAtlas.achievementAtlas.a("32"));
                    button=button2;
                    button2.a(290, 6 + i * 70 + 10);
                }
                achieveGroup.b(button);
            }
            achieveGroup.b(label1);
            achieveGroup.b(label2);
            achieveGroup.b(label3);
        }
    }

    void initGroups() {
        contentGroup = new com.badlogic.gdx.f.a.e();
        bottomGroup = new com.badlogic.gdx.f.a.e();
        table = new ClipGroup();
        achieveGroup = new com.badlogic.gdx.f.a.e();

        UiAtlas.loadAchievement();

        achieveCount = Achievement.count();
        totalCount = Achievement.countUnlocked();
    }

    /**
     * Dragging moves the list directly; releasing snaps it back inside its bounds over 0.3 s.
     */
    void addScrollListener() {
        achieveGroup.a(new com.badlogic.gdx.f.a.c.a() {

            @Override
            public void a(f event,
                    float x, float y, float deltaX, float deltaY) {
                achieveGroup.c(achieveGroup.m()+deltaY);

                super.a(event, x, y, deltaX, deltaY);
            }

            @Override
            public void a(f event, float x, float y, int pointer) {
                // 记录甩动速度，由 pause() 逐帧衰减
                scrollVelocity = y;
            }

            @Override
            public void a(f event, float x, float y, int pointer, int button) {
                super.a(event, x, y, pointer, button);
            }

            @Override
            public void b(f event, float x, float y, int pointer, int button) {
                System.out.println("achieveListGroup.getY()=" + achieveGroup.m());
                if (achieveGroup.m() > 248) {
                    achieveGroup.a(com.badlogic.gdx.f.a.a.a.a(44, 248, 0.3f));
                } else if (achieveGroup.m() <= 248 -(achieveCount-6)*rowHeight) {
                    achieveGroup.a(com.badlogic.gdx.f.a.a.a.a(44, 248 -(achieveCount-6)*rowHeight, 0.3f));
                }
            }

        });
    }
}
