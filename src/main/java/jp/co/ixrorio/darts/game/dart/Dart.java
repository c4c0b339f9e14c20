/*
 * Simulates one dart throw and then replays it, with the dart drawn as a 3D model with a shadow
 * and a flash effect. Shot takes angle, power and position from the aimed pose, then Record steps
 * the whole flight in one synchronous loop. Record stores one 4x4 matrix per frame until the dart
 * hits the board and stops shaking, or until it falls below y = -30, and then sets the score and
 * hit sound. Play runs every tick with elapsed milliseconds and acts on state 0 (aiming), 2
 * (playback) or 3 (resting). Darts share one list, so each can read the others' positions.
 */
package jp.co.ixrorio.darts.game.dart;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import jp.co.ixrorio.darts.constants.ResourcesConst;
import jp.co.ixrorio.darts.datas.MasterData;
import jp.co.ixrorio.darts.game.GameGlobal;
import jp.co.ixrorio.darts.game.GameUtil;
import jp.co.ixrorio.darts.game.sprites.DartsShadow;
import jp.co.ixrorio.darts.sound.DartsSound;
import jp.co.ixrorio.darts.util.DLog;
import jp.co.ixrorio.darts.util.Mat4;
import jp.co.ixrorio.darts.util.Vec3;
import jp.co.ixrorio.opengl.flash.FlashDraw;
import jp.co.ixrorio.opengl.util.IGraphic;
import jp.co.ixrorio.opengl.util.Layer;
import jp.co.ixrorio.opengl.util.XFile;

public class Dart extends IGraphic implements ResourcesConst {
    /**
     * One Vec3 is shared by every Dart's GetPos, so a caller must read or copy the result before
     * any dart calls GetPos again.
     */
    private static Vec3 vec3ForGetPos = new Vec3(0, 0, 0);
    private float m_dartPower;
    private float m_dartShakePow;
    private float m_dartShakeRot;
    private float m_fRotZPower;
    /**
     * Sound id chosen by Record from the computed score and played by Play when playback reaches
     * the impact frame.
     */
    private int m_nReserveSound;
    private Layer m_pLayerEffect;
    private Vec3 m_vecDartAng;
    public int scoreScore;
    public int scoreTimes;
    /**
     * Tilts caused by contact with the darts at indices 1 and 2; entry k is set through SetSlope(k
     * + 1, ...).
     */
    private Slope[] m_cSlope = new Slope[2];
    private Vec3 tmpVec3_1 = new Vec3(0, 0, 0);
    private Mat4 tmpBasePlayMat4 = new Mat4();
    private Mat4 tmpPlayMat4 = new Mat4();
    private XFile m_pDart = null;
    private ArrayList<Dart> m_vecDarts = new ArrayList<>();
    private DartsShadow m_Shadow = null;
    private FlashDraw m_pFlashEffect = null;
    private int m_nDartState = 0;
    private boolean m_IsDartHit = false;
    private float m_dartShakeAng = 0.0f;
    /**
     * One 16-float matrix per simulated frame; elements 12, 13 and 14 hold the x, y, z translation
     * that GetPos, scoring and the shadow read.
     */
    private ArrayList<float[]> m_vectorRecord = new ArrayList<>();
    private int m_nPlayTime = 0;
    /**
     * 0 means the flash has not started, 1 means it is playing, 2 means it has finished.
     */
    private int m_byEffectState = 0;
    /**
     * Frame index in m_vectorRecord at which the dart reached z < 0.
     */
    private int m_nHitTime = 0;
    private int m_nIndex = 0;
    private Vec3 m_dartPos = new Vec3(0.0f, 0.0f, 0.0f);
    private boolean m_bHitSound = true;
    /**
     * Matrix of the frame currently shown; GetPos reads it, so GetPos needs Play or Record to have
     * run first.
     */
    private float[] m_playMat;
    private DartsSound g_soundManager;

    public Dart() {
        this.m_cSlope[0] = new Slope();
        this.m_cSlope[1] = new Slope();
        this.m_playMat = new float[16];
        this.m_nDartState = 0;
        this.g_soundManager = GameGlobal.g_soundManager;
    }

    /**
     * Must run before Shot, Aim or Play, because it creates m_vecDartAng and the model. Any nDart
     * of 1 or less is treated as 1 before its master data is looked up.
     */
    public void Create(int nIndex, int nDart, Layer pLayetEffect) {
        String szFile;
        if (nDart <= 1) {
            nDart = 1;
        }
        this.m_pLayerEffect = pLayetEffect;
        this.m_nIndex = nIndex;
        this.m_dartPos.set(GameUtil.DART_DEFAULT_POS);
        this.m_vecDartAng = new Vec3(0, 0, 0);
        this.m_dartShakeAng = 0.0f;
        MasterData md = MasterData.getInstance();
        DLog.log(DLog.Level.D, "Dart:Create() No. : " + nDart);
        DLog.log(DLog.Level.D, "Dart:Create() image : " + md.findDartsData(nDart).m_szImageId);
        szFile = "xfiles/dart/dart" + md.findDartsData(nDart).m_szImageId + ".X";
        this.m_pDart = new XFile();
        this.m_pDart.EnableLight(true);
        this.m_pDart.Initialize(szFile, false);
        AddChild(this.m_pDart);
        this.m_Shadow = new DartsShadow();
        this.m_Shadow.Create("sprite/dartshadow.png");
        this.m_Shadow.SetVisible(false);
        AddChild(this.m_Shadow);
        this.m_pFlashEffect = new FlashDraw();
        this.m_pFlashEffect.Create(5);
        this.m_pFlashEffect.Set2DMode(false);
        this.m_pFlashEffect.SetVisible(false);
        this.m_pFlashEffect.SetBlend(1);
        this.m_pFlashEffect.Play(false);
        AddChild(this.m_pFlashEffect);
        this.m_nDartState = 0;
        this.m_IsDartHit = false;
        this.m_byEffectState = 0;
        this.m_vectorRecord.clear();
    }

    /**
     * A pause sets the elapsed time to 0 and g_gameSpeed scales it, so playback time m_nPlayTime
     * advances only by scaled, unpaused time.
     */
    public void Play(int past) {
        if (GameGlobal.isPause) {
            past = 0;
        }
        past = (int) (((float) past) * GameGlobal.g_gameSpeed);
        int nRecSize = GetRecordFrame();
        if (this.m_nDartState == 2) {
            int nPlayFrame = 0;
            if (this.m_nPlayTime > 0) {
                // Elapsed milliseconds become a frame index, clamped to the last frame; for
                // example, 500 ms at 30 fps gives frame 15.
                nPlayFrame = (int) ((((float) this.m_nPlayTime) * GameGlobal.g_fps) / 1000.0f);
                if (nPlayFrame >= nRecSize) {
                    nPlayFrame = nRecSize - 1;
                }
            }
            // Once play time covers the whole recording, it is pinned to the recording length and
            // the dart moves to state 3.
            if (this.m_nPlayTime >= ((int) ((((float) nRecSize) / GameGlobal.g_fps) * 1000.0f))) {
                this.m_nPlayTime = (int) ((((float) nRecSize) / GameGlobal.g_fps) * 1000.0f);
                this.m_nDartState = 3;
            }
            this.m_playMat = this.m_vectorRecord.get(nPlayFrame);
            this.m_pDart.SetMatrix(this.m_playMat);
            // The recorded z is the dart's height above the board, and it sets how far the shadow
            // is offset.
            float fPow = this.m_playMat[14];
            if (fPow < 0.0f) {
                fPow = 0.0f;
            }
            float fScale = 1.0f + (0.060000002f * fPow);
            Mat4 matBase = this.tmpBasePlayMat4;
            matBase.identity();
            matBase.scale(4.0f * fScale, 8.0f * fScale, 1.0f);
            matBase.translate(0.0f, -3.9f * fScale, 0.0f);
            Mat4 m = this.tmpPlayMat4;
            m.identity();
            float fShadowAng = 360.0f;
            m.rotateZ(fShadowAng);
            // With an angle of 360, the sine term is about 0 and the cosine term is -1, so the
            // shadow sits fPow below the dart in y; the z term stacks shadows by index.
            m.translate(this.m_playMat[12] + ((float) (Math.sin(GameUtil.radian(fShadowAng)) * ((double) fPow))), this.m_playMat[13] + ((float) ((-Math.cos(GameUtil.radian(fShadowAng))) * ((double) fPow))), (((float) this.m_nIndex) * 0.115f) + 0.115f);
            this.m_Shadow.SetMatrix(m.getFloatArray());
            // Flash, shadow and sound begin on the first tick whose frame has reached the impact
            // frame, and they fire only once because m_byEffectState leaves 0.
            if (this.m_byEffectState == 0 && this.m_nHitTime <= nPlayFrame) {
                this.m_byEffectState = 1;
                this.m_pFlashEffect.Play(false);
                this.m_pFlashEffect.SetVisible(true);
                this.m_Shadow.SetVisible(true);
                if (this.m_bHitSound) {
                    this.g_soundManager.se(this.m_nReserveSound);
                }
            }
            this.m_nPlayTime += past;
        } else if (this.m_nDartState == 0) {
            // In the aiming state the pose is rebuilt every tick from the current angles with the
            // same transform chain as Aim.
            Vec3 camera = this.tmpVec3_1;
            camera.set(0.0f, -0.15f, -28.0f);
            Mat4 m2 = this.tmpPlayMat4;
            m2.identity();
            m2.rotateZ(180.0f);
            m2.rotateX(-6.0f);
            m2.translate(camera);
            m2.rotateZ(this.m_vecDartAng.fZ);
            m2.rotateX(this.m_vecDartAng.fX);
            m2.rotateY(this.m_vecDartAng.fY);
            m2.translate(this.m_dartPos.fX - camera.fX, this.m_dartPos.fY - camera.fY, this.m_dartPos.fZ - camera.fZ);
            this.m_pDart.SetMatrix(m2.getFloatArray());
        }
        // In playback or at rest, the recorded pose is tilted by slopes from nearby darts. In
        // state 3 the pose is taken from the final frame.
        if (this.m_nDartState == 2 || this.m_nDartState == 3) {
            if (this.m_nDartState == 3) {
                this.m_playMat = this.m_vectorRecord.get(nRecSize - 1);
            }
            float yaw = 0.0f;
            float pitch = 0.0f;
            Byte byHit = 0;
            for (int i = 0; i < 2; i++) {
                if (this.m_cSlope[i].m_bIsSet) {
                    // A slope counts only while the dart that caused it is nearer the board than z
                    // = 14, and more strongly as it gets closer; at z = 7, fPower = 1 - 7/14 =
                    // 0.5.
                    if (this.m_vecDarts.get(i + 1).GetPos().fZ < 14.0f) {
                        float fPower = 1.0f;
                        if (this.m_vecDarts.get(i + 1).GetPos().fZ > 0.0f) {
                            fPower = 1.0f - (this.m_vecDarts.get(i + 1).GetPos().fZ / 14.0f);
                        }
                        if (byHit == 0) {
                            yaw -= (float) (Math.sin(GameUtil.radian(this.m_cSlope[i].m_fSlopeAng)) * ((double) this.m_cSlope[i].m_fSlopePower) * ((double) fPower));
                            pitch += (float) (Math.cos(GameUtil.radian(this.m_cSlope[i].m_fSlopeAng)) * ((double) this.m_cSlope[i].m_fSlopePower) * ((double) fPower));
                        } else {
                            yaw -= (float) (Math.sin(GameUtil.radian(this.m_cSlope[i].m_fSlopeAng)) * ((double) this.m_cSlope[i].m_fSlopePower) * ((double) fPower));
                            pitch += (float) (Math.cos(GameUtil.radian(this.m_cSlope[i].m_fSlopeAng)) * ((double) this.m_cSlope[i].m_fSlopePower) * ((double) fPower));
                        }
                    }
                    byHit = (byte) (byHit + 1);
                }
            }
            Mat4 m3 = this.tmpPlayMat4;
            m3.identity();
            m3.translate(0.0f, 0.0f, -1.5f);
            m3.rotateZ(this.m_vecDartAng.fZ);
            m3.rotateX(pitch);
            m3.rotateY(yaw);
            // Offset, roll, slope pitch and slope yaw are applied on top of the recorded frame, so
            // recorded positions are kept and the extra tilt is added.
            m3.mul(this.m_playMat);
            this.m_pDart.SetMatrix(m3.getFloatArray());
        }
        int i2 = this.m_byEffectState;
        // While the flash plays, it follows the dart's x and y each tick, with its depth layered
        // by dart index. Once loaded and no longer playing, it is hidden and marked finished.
        if (i2 == 1) {
            this.m_pFlashEffect.Update();
            Mat4 m4 = this.tmpPlayMat4;
            m4.identity();
            m4.scale(12.0f, 12.0f, 1.0f);
            m4.translate(this.m_pDart.GetMatrix()[12], this.m_pDart.GetMatrix()[13], 0.5f + (((float) this.m_nIndex) * 0.2f));
            this.m_pFlashEffect.SetMatrix(m4.getFloatArray());
            if (this.m_pFlashEffect.isLoaded() && !this.m_pFlashEffect.IsPlay()) {
                this.m_pFlashEffect.Stop();
                this.m_pFlashEffect.SetVisible(false);
                this.m_byEffectState = 2;
            }
        }
    }

    public void Render() {
        super.Render();
    }

    /**
     * nIndex is 1-based: 1 writes m_cSlope[0] and 2 writes m_cSlope[1]. Record only calls it with
     * indices above 0.
     */
    public void SetSlope(int nIndex, float ang, float power) {
        this.m_cSlope[nIndex - 1].m_bIsSet = true;
        this.m_cSlope[nIndex - 1].m_fSlopeAng = ang;
        this.m_cSlope[nIndex - 1].m_fSlopePower = power;
    }

    /**
     * Resets hit, shake and effect state, then starts from the model's current translation, which
     * is the aimed pose set by Aim or Play. Record runs the full flight before this returns,
     * leaving the dart in state 2.
     */
    public void Shot(float power, float yawP, float pitchP, float rollP, ArrayList<Dart> vecDarts) {
        this.m_vecDarts = vecDarts;
        this.m_nDartState = 1;
        this.m_IsDartHit = false;
        this.m_nHitTime = 0;
        this.m_byEffectState = 0;
        this.m_dartShakeAng = 0.0f;
        this.m_dartShakePow = 0.0f;
        this.m_dartShakeRot = 0.0f;
        this.m_dartPower = power;
        this.m_vecDartAng.set(6.0f + pitchP, yawP, rollP);
        this.m_fRotZPower = rollP;
        this.m_dartPos.set(this.m_pDart.GetMatrix()[12], this.m_pDart.GetMatrix()[13], this.m_pDart.GetMatrix()[14]);
        this.m_nPlayTime = 0;
        Record();
    }

    public void Shot(float power, float x, float y) {
        Log.e("DARTS", "BUG. Shot(power, x, y) is disposable.");
    }

    /**
     * Each pass advances the flight one frame. Pitch drops by 0.774 degrees, roll grows by rollP *
     * 2.5, and power loses 2%. Position moves along the angles by power * 0.95.
     */
    public void Record() {
        while (true) {
            if (!this.m_IsDartHit) {
                Vec3 vec3 = this.m_vecDartAng;
                vec3.fX = (float) (((double) vec3.fX) - 0.7740000128746033d);
                Vec3 vec32 = this.m_vecDartAng;
                vec32.fZ = (float) (((double) vec32.fZ) + (((double) this.m_fRotZPower) * 2.5d));
                this.m_dartPower -= this.m_dartPower * 0.02f;
                Vec3 vec33 = this.m_dartPos;
                vec33.fX = (float) (((double) vec33.fX) - ((Math.sin(GameUtil.radian(this.m_vecDartAng.fY)) * ((double) this.m_dartPower)) * 0.949999988079071d));
                Vec3 vec34 = this.m_dartPos;
                vec34.fY = (float) (((double) vec34.fY) - (((-Math.sin(GameUtil.radian(this.m_vecDartAng.fX))) * ((double) this.m_dartPower)) * 0.949999988079071d));
                Vec3 vec35 = this.m_dartPos;
                vec35.fZ = (float) (((double) vec35.fZ) - ((Math.cos(GameUtil.radian(this.m_vecDartAng.fX)) * ((double) this.m_dartPower)) * 0.949999988079071d));
                // Darts after the first look, once near the board, for any other dart within 0.84
                // in x and y. The other dart gets a slope of 5 toward it and this dart a slope of
                // 2 in the opposite direction.
                if (this.m_nIndex > 0 && this.m_dartPos.fZ < 14.0f) {
                    Iterator<Dart> it = this.m_vecDarts.iterator();
                    while (it.hasNext()) {
                        Dart dart = it.next();
                        if (dart.m_nIndex != this.m_nIndex) {
                            float len = GameUtil.GetLength2D(this.m_dartPos.fX, this.m_dartPos.fY, dart.GetPos().fX, dart.GetPos().fY);
                            if (!(0.84f < len)) {
                                float ang = GameUtil.GetAng(this.m_dartPos.fX - dart.GetPos().fX, this.m_dartPos.fY - dart.GetPos().fY);
                                dart.SetSlope(this.m_nIndex, ang, 5.0f);
                                SetSlope(this.m_nIndex, 180.0f + ang, 2.0f);
                            }
                        }
                    }
                }
                // Crossing z = 0 counts as the hit. z is clamped to the board, shaking starts at
                // 5, and the impact frame is the number of frames recorded so far.
                if (this.m_dartPos.fZ < 0.0f) {
                    this.m_IsDartHit = true;
                    this.m_dartPos.fZ = 0.0f;
                    this.m_dartShakePow = 5.0f;
                    this.m_nHitTime = this.m_vectorRecord.size();
                }
            } else {
                // After the hit, shake power loses 0.375 per frame. Starting from 5, it stays
                // positive for 13 frames, and the 14th pass ends the loop in state 3.
                this.m_dartShakePow -= 0.375f;
                if (!(this.m_dartShakePow > 0.0f)) {
                    this.m_dartShakePow = 0.0f;
                    this.m_nDartState = 3;
                    break;
                }
                // The wobble is a sine of a phase that advances 45 degrees per frame, scaled by
                // the decaying shake power, and it is added to pitch in the stored matrix.
                this.m_dartShakeAng = (float) ((-((double) this.m_dartShakePow)) * Math.sin(GameUtil.radian(this.m_dartShakeRot)));
                this.m_dartShakeRot += 45.0f;
                if (this.m_dartShakeRot > 360.0f) {
                    this.m_dartShakeRot = 0.0f;
                }
            }
            if (this.m_dartPos.fY < -30.0f) {
                this.m_nDartState = 3;
                break;
            }
            Mat4 m = new Mat4();
            m.rotateX(this.m_vecDartAng.fX + this.m_dartShakeAng);
            m.rotateY(this.m_vecDartAng.fY);
            m.translate(this.m_dartPos.fX, this.m_dartPos.fY, this.m_dartPos.fZ);
            this.m_vectorRecord.add(m.getFloatArray());
        }
        int nScore = 0;
        int nTimes = 0;
        // The score comes from the final frame's x and y. GetScore only works in state 3, which is
        // why it runs before state 2 is set below.
        float[] mat = this.m_vectorRecord.get(this.m_vectorRecord.size() - 1);
        GetScore(nScore, nTimes, mat[12], mat[13]);
        nScore = this.scoreScore;
        nTimes = this.scoreTimes;
        DLog.log(DLog.Level.D, "Score : " + nScore);
        // A sound is picked for each outcome: inner centre, outer centre, any other score, or
        // zero.
        if (nScore == 25 && nTimes == 2) {
            this.m_nReserveSound = 120;
        } else if (nScore == 25 && nTimes == 1) {
            this.m_nReserveSound = 119;
        } else if (nScore > 0) {
            this.m_nReserveSound = 106;
        } else {
            this.m_nReserveSound = 107;
        }
        this.m_nDartState = 2;
    }

    /**
     * Restarts playback at nPlayTime milliseconds with the flash reset. bHitSound decides whether
     * the impact sound plays.
     */
    public void Start(int nPlayTime, boolean bHitSound) {
        this.m_nPlayTime = nPlayTime;
        this.m_byEffectState = 0;
        this.m_nDartState = 2;
        this.m_bHitSound = bHitSound;
    }

    /**
     * Keeps the current roll and rebuilds the pose with the same chain used for state 0 in Play.
     */
    public void Aim(float yawP, float pitchP) {
        this.m_vecDartAng.fX = pitchP;
        this.m_vecDartAng.fY = yawP;
        Vec3 camera = this.tmpVec3_1;
        camera.set(0.0f, -0.15f, -28.0f);
        Mat4 m = new Mat4();
        m.rotateZ(180.0f);
        m.rotateX(-6.0f);
        m.translate(camera);
        m.rotateZ(this.m_vecDartAng.fZ);
        m.rotateX(this.m_vecDartAng.fX);
        m.rotateY(this.m_vecDartAng.fY);
        m.translate(this.m_dartPos.fX - camera.fX, this.m_dartPos.fY - camera.fY, this.m_dartPos.fZ - camera.fZ);
        this.m_pDart.SetMatrix(m.getFloatArray());
    }

    public int GetRecordFrame() {
        return this.m_vectorRecord.size();
    }

    public int GetRecordTime() {
        // Length of the recording in milliseconds; for example, 60 frames at 30 fps gives 2000.
        return (int) ((this.m_vectorRecord.size() * 1000) / GameGlobal.g_fps);
    }

    public void Start() {
        Start(0, true);
    }

    public Vec3 GetPos() {
        Vec3 res = vec3ForGetPos;
        if (res == null || this.m_playMat == null) {
            Log.e("DARTS", "ERROR");
        }
        res.set(this.m_playMat[12], this.m_playMat[13], this.m_playMat[14]);
        return res;
    }

    public int GetDartState() {
        return this.m_nDartState;
    }

    public boolean GetScore(int score, int times) {
        return GetScore(score, times, GetPos().fX, GetPos().fY);
    }

    /**
     * Reads only x and y and writes the result to scoreScore and scoreTimes; returns false with no
     * change unless the dart is in state 3.
     */
    public boolean GetScore(int score, int times, float x, float y) {
        boolean z = false;
        if (this.m_nDartState != 3) {
            return false;
        }
        // Rings by distance from the centre: under 0.63 scores 25 x2, under 1.52 scores 25 x1.
        // Otherwise a sector value comes from the angle.
        float fLen = GameUtil.GetLength2D(x, y, 0.0f, 0.0f);
        int i = 0;
        int i2 = 0;
        if (fLen < 0.63f) {
            i = 25;
            i2 = 2;
        } else if (fLen < 1.52f) {
            i = 25;
            i2 = 1;
        } else {
            // The angle is measured from the +y axis, and negative x mirrors it into 180 to 360.
            // Shifting by 9 degrees centres sector 0 at the top; for example, x = 0, y = 5 gives 9
            // / 18 = block 0, value 20, times 1.
            float cosX = y / fLen;
            float fAng = GameUtil.degree((float) Math.acos((double) cosX));
            if (x < 0.0f) {
                fAng = 360.0f - fAng;
            }
            int[] nBoardTable = {20, 1, 18, 4, 13, 6, 10, 15, 2, 17, 3, 19, 7, 16, 8, 11, 14, 9, 12, 5};
            float fAng2 = fAng + 9.0f;
            int nBlock = (int) (fAng2 / 18.0f);
            if (fAng2 >= 360.0f) {
                nBlock = 0;
            }
            i = nBoardTable[nBlock];
            // Multiplier bands: under 9.77 x1, 9.77 to 10.81 x3, up to 16.15 x1, up to 17.18 x2.
            // Beyond that the score is 0 and times stays 0.
            if (fLen < 9.77f) {
                i2 = 1;
            } else if (fLen < 10.81f) {
                i2 = 3;
            } else if (fLen < 16.15f) {
                i2 = 1;
            } else if (fLen < 17.18f) {
                i2 = 2;
            } else {
                i = 0;
            }
        }
        DLog.log(DLog.Level.D, "Score/L : " + i);
        this.scoreScore = i;
        this.scoreTimes = i2;
        z = true;
        return z;
    }

    /**
     * Removes the flash from the effect layer and empties the recording, so GetRecordFrame then
     * returns 0.
     */
    public void CleanUp() {
        super.CleanUp();
        if (this.m_pFlashEffect != null && this.m_pLayerEffect != null) {
            this.m_pLayerEffect.RemoveImage(this.m_pFlashEffect);
        }
        this.m_vectorRecord.clear();
    }

    public void OnCompleteLoadData(Object pData) {
    }

    /**
     * Names for m_nDartState values; the code itself compares and assigns the raw numbers 0 to 3.
     */
    public interface DartState {
        public static final int Aim = 0;
        public static final int End = 4;
        public static final int Hit = 3;
        public static final int Record = 1;
        public static final int Shoot = 2;
        public static final int Start = 0;
    }
}
