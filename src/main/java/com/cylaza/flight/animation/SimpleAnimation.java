/*
 * Plays a layered, frame-based animation as a poolable scene2d actor. initAnimation looks up an
 * animation by key and pose, builds a frame-by-depth grid of AnimNode objects and starts a
 * FramePlayer. Leaf nodes hold an atlas region, and clip nodes hold children taken from one frame
 * of a nested animation. act advances the player and fires the finished callback and frame
 * scripts. draw walks the current frame's nodes, composing each element's transform with its
 * clip's and the actor's through mergeFrame before drawing the region. Static scratch elements, an
 * atlas cache and one drawn region are shared by every instance, so each merge or flip result must
 * be used before the next call.
 */
package com.cylaza.flight.animation;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.cylaza.flight.animation.AnimationManager.Animation;
import com.cylaza.flight.animation.AnimationManager.Callback;
import com.cylaza.flight.animation.AnimationManager.Drawer;
import com.cylaza.flight.animation.AnimationManager.Element;
import com.cylaza.flight.animation.AnimationManager.Frame;
import com.cylaza.flight.animation.AnimationManager.NameResolver;
import com.cylaza.flight.core.GameAssets;
import com.cylaza.flight.core.Log2;
import com.cylaza.flight.core.ShapeDrawer;
import com.cylaza.flight.core.StageRenderer;

/**
 * reset returns the fields to their defaults for reuse from a libGDX Pool, and it nulls player, so
 * initAnimation must run again before the actor acts or draws.
 */
public class SimpleAnimation extends Actor implements Pool.Poolable {

    /**
     * scratchA holds the actor's own transform as the root of a merge, and scratchB receives every
     * merge result, so both are overwritten on each use by any instance.
     */
    private static final Element scratchA = new Element(null);
    private static final Element scratchB = new Element(null);

    /**
     * true 按帧时间推进播放器
     * false 按当前帧序号推进播放器
     */
    private boolean timeDriven = true;
    /**
     * Besides being stored by initAnimation, this decides when nested clip children are merged
     * with their clip: once at build time when true, or on every draw when false.
     */
    public boolean looping = false;                         //循环动画

    /**
     * Applied to each leaf node's atlas name while nodes are built, with the animation name as
     * context.
     */
    private NameResolver nameResolver;                      //命名解决器
    /**
     * Its onFinished runs from act on every update while the player reports finished.
     */
    private Drawer callback;                                //播放结束回调

    /**
     * The first index is the frame (lastFrame), and the second is depth in draw order, so later
     * entries are drawn over earlier ones.
     */
    private AnimNode[][] nodes;               //库里元素树
    private FramePlayer player;               //播放器
    private Frame[] animFrames;                //库里影格
    private String animName;                 //元件名称 元件文件路径
    private byte playMode = 2;                 //播放模式
    /**
     * Bit 0x1 flips horizontally and 0x2 vertically; the value 0 to 3 becomes the root element's
     * transMode in buildFrame.
     */
    private byte flipFlags;                  //翻转
    /**
     * One-based frame number from the player; a negative value keeps the frame but suppresses
     * drawing, so 3 and -3 both give lastFrame 2.
     */
    private short frameIndex = 1;
    /**
     * Zero-based index into nodes and animFrames, derived as abs(frameIndex) - 1.
     */
    private short lastFrame = 0;

    /**
     * Cleared right after nodes are built, so it only saves repeated atlas lookups within a single
     * initAnimation call.
     */
    private static final ObjectMap<String, TextureAtlas> imageCache = new ObjectMap<String, TextureAtlas>();
    /**
     * One region object reused by applyFlip for every draw, refilled from the source region each
     * time.
     */
    private static TextureAtlas.AtlasRegion drawState; //最后绘制的帧
    public static boolean debugDraw;            //调试用画框

    /**
     * 创建一个库里动画对象
     */
    public SimpleAnimation() {

    }

    /**
     * Field initializers run before this body, so the animation starts with mode 2, no resolver,
     * no callback and no looping.
     */
    public SimpleAnimation(String animName, String animPose) {
        initAnimation(animName, animPose, playMode, nameResolver, callback, looping);
    }

    /**
     * Keeps the current animation name, resolver, callback and looping, and rebuilds every node
     * for the new pose and mode.
     */
    public void setAnimation(String pose, byte mode) {
        initAnimation(animName, pose, mode, nameResolver, callback, looping);
    }

    public void loadAnimation(String name, String pose) {
        initAnimation(name, pose, playMode, nameResolver, callback, looping);
    }

    public void setPose(String pose) {
        initAnimation(animName, pose, playMode, nameResolver, callback, looping);
    }

    /**
     * Stored only; initAnimation overwrites it with its own callback argument, so a later setPose
     * or loadAnimation passes this field along.
     */
    public void setCallback(Drawer callback) {
        this.callback = callback;
    }

    /**
     * Flags are toggled with XOR, so calling twice restores the original; for example flipFlags 1
     * with toggleFlip(true, true) becomes 2.
     */
    public void toggleFlip(boolean flipx, boolean flipy) {
        if (flipx) flipFlags ^= 0x1;  //水平翻转
        if (flipy) flipFlags ^= 0x2;  //垂直翻转
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // drawFrame subtracts the origin so the anchor sits at the actor's position, and the local
        // point is shifted by the same origin before Actor's bounds test.
        return super.hit(x + getOriginX(), y + getOriginY(), touchable);
    }

    /**
     * 播放动画
     *
     * @param delta 帧时间
     */
    @Override
    public void act(float delta) {
        // Runs attached actions before the player is checked, so actions still run on an actor
        // with no animation loaded.
        super.act(delta);
        if (player == null) return;

        // onFinished is called on every update while the player reports ended, not just once.
        if (callback != null && player.isFinished()) {
            callback.onFinished(this);
            // onFinished may reset this object, which sets player to null, so player is checked
            // again before use.
            if (player == null) return;
        }

        // In time mode the player chooses the frame from delta; otherwise the externally kept
        // frameIndex is only clamped to the player's range.
        if (timeDriven) {
            frameIndex = player.advance(delta);
        } else {
            frameIndex = (short) player.clampFrame(frameIndex);
        }

        lastFrame = (short) (Math.abs(frameIndex) - 1);

        //计算帧事件遍历所有层
        if (player.hasFrameChanged()) {
            fireFrameScripts(lastFrame);
        }
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if (player == null) return;
        com.badlogic.gdx.graphics.Color color = getColor();
        // Multiplying in parentAlpha lets nested tints in drawNodes and drawFrame scale this alpha
        // further.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        if (frameIndex >= 0) {
            drawNodes(batch, nodes[lastFrame]);
        }

        //debug布局
        if (debugDraw) {
            // The outline starts at position minus the scaled origin, matching where drawFrame
            // places the anchor.
            float x = getX() - getOriginX() * getScaleX();  //计算锚点
            float y = getY() - getOriginY() * getScaleY();
            float w = getWidth() * getScaleX();
            float h = getHeight() * getScaleY();
            float originX = getOriginX() * getScaleX();
            float originY = getOriginY() * getScaleY();
            float rotation = getRotation();
            //水平或垂直翻转必须反向旋转
            if (flipFlags == 1 || flipFlags == 2) rotation = 360 - rotation;
            ShapeDrawer.drawRotatedRect(batch, com.badlogic.gdx.graphics.Color.GREEN, x, y, w, h, originX, originY, rotation, false);
        }

    }

    protected void initAnimation(String key, String pose, byte mode, NameResolver resolver, Drawer callback, boolean looping) {
        // Set before the lookup because AnimNode reads looping while nodes are built; if the
        // lookup fails, the rest of the previous state stays in place.
        this.looping = looping;
        //根据动画 名称+姿势 创建动画
        Animation anim = AnimationManager.findAnimationByKey(key, pose);
        // On a missing key and pose, every registered name is logged before returning, so the
        // caller can see what exists.
        if (anim == null) {
            Log2.error("GSimpleAnimation", "can't find animation [" + key + " " + pose + "]" + "\r\n" + "begin");
            String[] list = AnimationManager.getAnimationNames();
            for (String item : list) {
                Log2.error("GSimpleAnimation", " __________ " + item);
            }
            Log2.error("GSimpleAnimation", " __________ end");
            return;
        }
        // These must be assigned before nodes are built, since the AnimNode constructor reads
        // nameResolver and animName.
        playMode = mode;  //播放模式
        this.callback = callback;
        animName = key;
        nameResolver = resolver;

        Element[][] elements = anim.elements;
        // Each element array is one frame's display list, turned one to one into AnimNodes that
        // share the element data.
        nodes = new AnimNode[elements.length][]; //AnimNode[][] 是所有层级的二维数组
        for (int i = 0; i < elements.length; i++) { //对每个影格中要显示容器树
            nodes[i] = new AnimNode[elements[i].length];  //尺寸是当前影格显示容器数
            for (int j = 0; j < elements[i].length; j++) { //是从深度最低的开始的
                nodes[i][j] = new AnimNode(elements[i][j], false);
            }
        }

        animFrames = anim.frames;
        //清除库里纹理对象缓存
        imageCache.clear();
        //创建帧播放器
        player = new FramePlayer(StageRenderer.getFrameTime(), animFrames, playMode);
        // The actor's origin, size and name come from the animation, so hit tests and debug
        // outlines match its bounds.
        player.advance(0.0F);
        //设置origin开始位置锚点
        this.setOrigin(anim.originX, anim.originY);
        //设置影片大小
        setSize(anim.width, anim.height);
        //设置actor名称
        this.setName(anim.name);
        //分发动画脚本
        dispatchScripts(anim.scripts);
        //立即播放第一帧
        frameIndex = player.advance(0.0F);
        // lastFrame must be valid right after loading so draw can run before the first act.
        lastFrame = (short) (Math.abs(frameIndex) - 1);
    }

    /**
     * Composes a child element's local transform with its parent's and returns the result in
     * scratchB. The child's origin point is moved relative to the parent origin, then scaled,
     * rotated about that origin, and offset back by the child's origin. For example, with parent
     * origin (10,0) rotated 90 degrees and a child at (20,0) with origin (0,0), the vector is
     * (10,0), which rotates to (0,10), so px and py become (10,10).
     */
    private Element mergeFrame(Element parent, Element frame) {
        float ox = parent.originX;  //父影格原点x
        float oy = parent.originY;  //父影格原点y

        float mx = frame.x;   //子影格位置x
        float my = frame.y;   //子影格位置y
        float mr = frame.rotation;  //子影格角度
        float msx = frame.scaleX; //缩放x
        float msy = frame.scaleY; //缩放y

        //原点到子影格位置的向量
        float vx0 = -mx - frame.originX;
        // After negation this vector is mx + frame.originX - ox, the child origin measured from
        // the parent origin, and px starts at ox - frame.originX.
        float vy0 = -my - frame.originY;
        vx0 += ox;  //位置向量加上影格原点偏移
        vy0 += oy;
        vx0 = -vx0;
        vy0 = -vy0;
        float px = mx - vx0;
        float py = my - vy0;

        //父影格有缩放的话 子影格也要增加缩放了
        float psx = parent.scaleX;
        float psy = parent.scaleY;
        // Parent scale stretches the offset vector and multiplies into the child's own scale.
        if (psx != 1 || psy != 1) {
            vx0 *= psx;
            vy0 *= psy;
            msx *= psx;
            msy *= psy;
        }

        //角度要加上父角度
        float pr = parent.rotation;
        if (pr != 0) {
            float cos = com.badlogic.gdx.math.MathUtils.cosDeg(pr);
            float sin = com.badlogic.gdx.math.MathUtils.sinDeg(pr);
            // Standard 2D rotation of the offset vector by the parent angle; the angles also add.
            float rx = cos * vx0 - sin * vy0;  //二维旋转矩阵公式
            vy0 = cos * vy0 + sin * vx0;
            vx0 = rx;
            px += vx0;
            py += vy0;
            mr += pr;
        } else {
            px += vx0;
            py += vy0;
        }

        ox = frame.originX;
        oy = frame.originY;

        //父影格沿中心翻转
        float pw = parent.width; //宽
        // The parent's width and height are the box inside which a parent flip mirrors the child.
        float ph = parent.height;  //高

        // The result is the shared static scratchB, which the next call overwrites. In drawNodes
        // the frame passed in can itself be scratchB, so every frame field has to be read before
        // mid gets the same field. ox and oy are read before width and height are written, and
        // frame.transMode is read before mid.transMode is written.
        Element mid = scratchB;
        mid.width = frame.width;
        mid.height = frame.height;

        // The combined flip is stored in the result, so a further merge or drawFrame sees the
        // flips of both levels.
        int diff = parent.transMode ^ frame.transMode;
        // The switch reads frame.transMode before mid.transMode is assigned, so it switches on frame.transMode ^
        // (parent.transMode ^ frame.transMode), which is parent.transMode. For example, parent 1 and frame 2
        // store 3 in mid.transMode but take case 1. The parent's flip mirrors the child's position and
        // origin inside the parent's width and height.
        switch (frame.transMode ^ (mid.transMode = (byte) diff)) {
            case 1: //水平翻转 实际角度就是 360-角度
                mr = 360 - mr;
                px = pw - px - mid.width;
                ox = mid.width - ox;
                break;
            case 2: //垂直翻转 实际角度就是 360-角度
                mr = 360 - mr;
                py = ph - py - mid.height;
                oy = mid.height - oy;
                break;
            // Flipping on both axes equals a half turn, so the angle is not inverted here.
            case 3: //垂直+水平翻转
                px = pw - px - mid.width;
                py = ph - py - mid.height;
                ox = mid.width - ox;
                oy = mid.height - oy;
                break;
        }

        //-----------------------------
        // 计算元素的当前最终帧数属性
        //-----------------------------
        mid.resDir = frame.resDir;
        mid.resName = frame.resName;
        mid.resType = frame.resType;
        mid.scaleX = msx;  //x轴缩放
        mid.scaleY = msy;  //y轴缩放
        mid.originX = ox;  //原点x
        mid.originY = oy;  //原点y
        mid.x = parent.x + px; //位置x
        mid.y = parent.y + py; //位置y
        mid.rotation = mr;  //影格角度
        mid.argb = frame.argb;

        return mid;
    }

    /**
     * Returns the shared drawState region flipped per flipFlags 0 to 3; other values leave it
     * unflipped. Refilling it from the source first keeps flips from piling up across draws, since
     * a region flip toggles its current orientation.
     */
    private TextureAtlas.AtlasRegion applyFlip(TextureAtlas.AtlasRegion region, int flipFlags) {
        if (drawState == null) {
            drawState = new TextureAtlas.AtlasRegion(region);
        } else {
            copyState(region);
        }
        switch (flipFlags) {
            case 0:
                break;
            case 1:
                drawState.flip(true, false);
                break;
            case 2:
                drawState.flip(false, true);
                break;
            case 3:
                drawState.flip(true, true);
                break;
        }
        return drawState;
    }

    private void copyState(TextureAtlas.AtlasRegion src) {
        // setRegion copies only texture and coordinates, so the atlas fields that drawing with
        // offsets and packed sizes uses are copied one by one.
        drawState.setRegion(src);
        drawState.index = src.index;
        drawState.name = src.name;
        drawState.offsetX = src.offsetX;
        drawState.offsetY = src.offsetY;
        drawState.packedWidth = src.packedWidth;
        drawState.packedHeight = src.packedHeight;
        drawState.originalWidth = src.originalWidth;
        drawState.originalHeight = src.originalHeight;
        drawState.rotate = src.rotate;
        drawState.splits = src.splits;
    }

    /**
     * Skipped when no listener is registered or the animation has no scripts.
     */
    private void dispatchScripts(String[][] scripts) {
        Callback listener = AnimationManager.getAnimationScriptListener();
        if (listener != null && scripts != null && scripts.length != 0) {
            listener.onFrame(this, scripts);
        }
    }

    private void fireFrameScripts(int frameIndex) {
        Callback listener = AnimationManager.getFrameScriptListener();
        // A negative index skips scripts. Frames with empty or null script lists fire nothing.
        if (listener != null && frameIndex >= 0) {
            if (animFrames[frameIndex].scripts != null && animFrames[frameIndex].scripts.length != 0) {
                listener.onFrame(this, animFrames[frameIndex].scripts);
            }
        }
    }

    /**
     * Draws one fully merged element, using transMode and rotation, the node's own values, to
     * correct the angle for a single mirror.
     */
    private void drawFrame(SpriteBatch batch, Element frame, int transMode, float rotation, TextureAtlas.AtlasRegion region) {
        float x = frame.x - getOriginX();
        float y = frame.y - getOriginY();
        float originX = frame.originX;
        float originY = frame.originY;
        float scaleX = frame.scaleX;
        float scaleY = frame.scaleY;
        float angle = frame.rotation;
        float width = frame.width;
        float height = frame.height;
        int tint = frame.argb;

        com.badlogic.gdx.graphics.Color old = batch.getColor();
        // An argb of -1 means no tint and leaves the batch color alone.
        boolean tintOverride = tint != -1;

        if (tintOverride) {
            //继承父类Actor透明属性
            float alpha = ((tint - 0x01000000) >>> 24) / 255.f * old.a;
            batch.setColor(old.r, old.g, old.b, alpha);
        }

        int flipFlags = frame.transMode;
        //水平或垂直翻转时角度反向
        if (transMode == 1 || transMode == 2) {
            // Subtracting the node's rotation twice mirrors its own contribution; an angle of 30
            // with rotation 30 becomes 330.
            angle += 360 - rotation - rotation;
        }

        region = applyFlip(region, flipFlags);
        // The plain draw uses the region's own size and ignores frame.width and height, so it is
        // taken only when nothing is scaled, rotated or packed rotated.
        if (scaleX != 1 || scaleY != 1 || angle != 0 || region.rotate) { //不是原始状态
            if (region.rotate) { //图集区域已旋转
                batch.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, angle, false);
            } else {  //全图绘制
                batch.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, angle);
            }
        } else {  //scale=1 angle=0 且区域未旋转
            batch.draw(region, x, y);
        }

        if (tintOverride) {
            // Restored so a tint applies only to this element and not to the next one drawn.
            batch.setColor(old);
        }
    }

    /**
     * Builds the root element from the actor's current transform and flip flags, with no tint, so
     * every merge composes against up-to-date actor state.
     */
    private Element buildFrame() {
        //这里初始化为根元素 用于合并子元素
        scratchA.x = getX();//位置x
        scratchA.y = getY();  //位置y
        scratchA.width = getWidth();   //宽
        scratchA.height = getHeight();   //高
        scratchA.originX = getOriginX();  //原点x
        scratchA.originY = getOriginY();   //原点y
        scratchA.rotation = getRotation();   //角度
        scratchA.scaleX = getScaleX();  //缩放x
        scratchA.scaleY = getScaleY();  //缩放y
        scratchA.transMode = flipFlags; //翻转标记
        scratchA.argb = -1; //rgb
        return scratchA;
    }

    /**
     * Draws one frame's nodes in array order. A leaf merges straight with the actor root, while a
     * clip merges each child with the clip (unless done at build time) and then with the root.
     */
    private void drawNodes(SpriteBatch batch, AnimNode[] depthList) {
        AnimNode clip;
        Element clipData;
        AnimNode[] children;
        Element childData;
        Element tree;
        boolean hasTint;

        for (int j = 0; j < depthList.length; j++) {    //遍历每个容器元素

            if (depthList[j].isClip()) {  //判断起始元素是否影片
                //------------------------------------------------
                // 开始处理子影片  深度优先遍历属性树 绘制所有子元素
                //------------------------------------------------
                clip = depthList[j]; //引用父影格
                clipData = clip.data;
                com.badlogic.gdx.graphics.Color old = batch.getColor();
                // A clip's tint scales the alpha for all its children together, on top of each
                // child's own tint in drawFrame.
                hasTint = clipData.argb != -1;

                //子影片颜色继承影片的alpha颜色
                if (hasTint) {
                    float alpha = ((clipData.argb - 0x01000000) >>> 24) / 255.f * old.a;
                    batch.setColor(old.r, old.g, old.b, alpha);
                }

                children = clip.children;
                for (int n = 0; n < children.length; n++) {
                    childData = children[n].data;  //引用子影格
                    //因为只有影片是循环递归播放，所以需要用影片的影格播放才正确
                    //如影片剪辑中的影片剪辑
                    if (!looping) { //如果是非循环的直接合并影格得到最终影格绘制
                        // The result is scratchB, which the next mergeFrame reads as its frame
                        // argument, as described there.
                        childData = mergeFrame(clipData, childData);
                    }
                    tree = mergeFrame(buildFrame(), childData);
                    drawFrame(batch, tree, children[n].transMode, children[n].rotation, children[n].region);
                }
                if (hasTint) {
                    batch.setColor(old);
                }

            } else {
                tree = mergeFrame(buildFrame(), depthList[j].data);
                drawFrame(batch, tree, depthList[j].transMode, depthList[j].rotation, depthList[j].region);
            }
        }

    }

    /**
     * drawState is static, so clearing it here drops the shared region for every instance;
     * applyFlip recreates it on the next draw.
     */
    @Override
    public void reset() {
        playMode = 2;
        flipFlags = 0;
        frameIndex = 1;
        lastFrame = 0;
        timeDriven = true;
        player = null;
        callback = null;
        nameResolver = null;
        drawState = null;
        animFrames = null;
        animName = null;
        setColor(com.badlogic.gdx.graphics.Color.WHITE);
        setBounds(0.0F, 0.0F, 0.0F, 0.0F);
        setName(null);
    }

    /**
     * Inner class so node building can read the outer looping, nameResolver and animName and call
     * mergeFrame.
     */
    public class AnimNode {
        int transMode;
        Element data;
        TextureAtlas.AtlasRegion region;
        float rotation;
        AnimNode[] children;

        /**
         * A node has children only when its element's resType is nonzero, and clips are drawn
         * through their child list.
         */
        public boolean isClip() {
            return children != null;
        }

        /**
         * With deepClone the node holds a new Element built from data instead of the passed
         * object, which matters when data is the shared scratchB.
         */
        public AnimNode(Element data, boolean deepClone) {
            this.transMode = data.transMode;
            this.rotation = data.rotation;
            if (deepClone) { //深度克隆
                this.data = new Element(data);
            } else {  //共享数据
                this.data = data;
            }
            // A nonzero resType marks a nested clip, whose children come from the clip frame that
            // contains curFrame.
            if (data.resType != 0) {
                //按影片剪辑播放
                Animation clipAnim = AnimationManager.findAnimation(AnimationManager.joinKey(data.resDir, data.resName));
                // The clip's child elements come from the frame that contains curFrame, so a
                // nested clip shows one fixed frame.
                int frameIndex = FramePlayer.frameIndexAt(clipAnim.frames, data.curFrame);
                Element[] clipElements = clipAnim.elements[frameIndex];  //elment按层级排列，第一个锚点在最底层
                children = new AnimNode[clipElements.length];
                for (int i = 0; i < clipElements.length; i++) {
                    Element childData = clipElements[i];
                    if (looping) {
                        // With looping, the merge is done once here, and deepClone is true, so
                        // each child keeps its own element rather than scratchB, which later
                        // merges overwrite.
                        childData = mergeFrame(data, childData);
                    }
                    children[i] = new AnimNode(childData, looping);
                    // The child's rotation and flip are reset to the unmerged element values,
                    // which drawFrame uses for its mirror correction.
                    children[i].rotation = clipElements[i].rotation;
                    children[i].transMode = clipElements[i].transMode;
                }
            } else {
                String atlas = data.resDir;
                String name = data.resName;
                if (nameResolver != null) {
                    atlas = nameResolver.resolve(animName, atlas);
                }
                // The cache is keyed by the resolved atlas name, so elements sharing an atlas load
                // it once per build.
                TextureAtlas tex = imageCache.get(atlas);
                if (tex == null) {
                    //查找资源缓存
                    tex = GameAssets.getTextureAtlas(atlas + ".pack");
                    imageCache.put(atlas, tex);
                    Array<String> list = AnimationManager.getAtlasNames(animName);
                    if (list.contains(atlas, false)) {
                        list.add(atlas);
                    }
                }
                // The region is looked up by element name in the resolved atlas and kept for every
                // later draw of this node.
                region = tex.findRegion(name);
            }
        }
    }

}
