/*
 * Holds a 4x4 float matrix in a 16-element array in which index r*4+c is row r, column c; the
 * matrix starts as the identity. scale, translate and the three rotations each build a fresh
 * transform in a scratch array and pass it to mul. mul replaces the matrix with itself times that
 * transform, so each call adds its transform on the right. Two scratch arrays are reused across
 * calls, so calls on one instance from two threads can overwrite each other's intermediate values.
 */
package jp.co.ixrorio.darts.util;

/**
 * 4x4の行列を表すクラス
 *
 */
public class Mat4 {
    /**
     * X, Y and Z are the diagonal indices 0, 5 and 10 that hold per-axis scale; LX, LY and LZ are
     * indices 12 to 14, where translate places its offsets.
     */
    public static final int X = 0;
    public static final int Y = 5;
    public static final int Z = 10;
    public static final int LX = 12;
    public static final int LY = 13;
    public static final int LZ = 14;
    public static final float[] ident = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
    private float[] tmpF16 = new float[16];
    private float[] tmpMulDst = new float[16];

    /**
     * Allocated with the field, so constructors can copy into it at once.
     */
    private float[] mD = new float[16];

    public Mat4() {
        this.set(Mat4.ident);
    }

    public Mat4(final Mat4 matD) {
        // Copies the other matrix's values, so a later change to either matrix does not affect the
        // other.
        this.set(matD.getFloatArray());
    }

    public Mat4(final float[] matD) {
        set(matD);
    }

    /**
     * set matrix.
     *
     * @param matD
     */
    public void set(final Mat4 matD) {
        set(matD.getFloatArray());
    }

    /**
     * set matrix.
     *
     * @param matD
     */
    public void set(final float[] matD) {
        if (mD == null) {
            mD = new float[16];
        }
        // Copies exactly 16 values; a shorter array throws ArrayIndexOutOfBoundsException, and
        // extra values are ignored.
        System.arraycopy(matD, 0, mD, 0, 16);
    }

    public void identity() {
        this.set(Mat4.ident);
    }

    public float[] getFloatArray() {
        // Returns the live array, not a copy, so writing into it changes this matrix.
        return this.mD;
    }

    /**
     * 行列の掛け算を行う
     *
     * @param mat_b
     */
    public void mul(final Mat4 mat_b) {
        float[] rhs = mat_b.getFloatArray();
        mul(rhs);
    }

    /**
     * 行列の掛け算を行う
     *
     * @param rhs
     */
    public void mul(final float[] rhs) {
        // Each result element is row r of this times column c of rhs; e.g. element 1 uses mD[0..3]
        // with rhs[1], rhs[5], rhs[9] and rhs[13].
        tmpMulDst[0] = mD[0] * rhs[0] + mD[1] * rhs[4] + mD[2] * rhs[8] + mD[3] * rhs[12];
        tmpMulDst[1] = mD[0] * rhs[1] + mD[1] * rhs[5] + mD[2] * rhs[9] + mD[3] * rhs[13];
        tmpMulDst[2] = mD[0] * rhs[2] + mD[1] * rhs[6] + mD[2] * rhs[10] + mD[3] * rhs[14];
        tmpMulDst[3] = mD[0] * rhs[3] + mD[1] * rhs[7] + mD[2] * rhs[11] + mD[3] * rhs[15];
        tmpMulDst[4] = mD[4] * rhs[0] + mD[5] * rhs[4] + mD[6] * rhs[8] + mD[7] * rhs[12];
        tmpMulDst[5] = mD[4] * rhs[1] + mD[5] * rhs[5] + mD[6] * rhs[9] + mD[7] * rhs[13];
        tmpMulDst[6] = mD[4] * rhs[2] + mD[5] * rhs[6] + mD[6] * rhs[10] + mD[7] * rhs[14];
        tmpMulDst[7] = mD[4] * rhs[3] + mD[5] * rhs[7] + mD[6] * rhs[11] + mD[7] * rhs[15];
        tmpMulDst[8] = mD[8] * rhs[0] + mD[9] * rhs[4] + mD[10] * rhs[8] + mD[11] * rhs[12];
        tmpMulDst[9] = mD[8] * rhs[1] + mD[9] * rhs[5] + mD[10] * rhs[9] + mD[11] * rhs[13];
        tmpMulDst[10] = mD[8] * rhs[2] + mD[9] * rhs[6] + mD[10] * rhs[10] + mD[11] * rhs[14];
        tmpMulDst[11] = mD[8] * rhs[3] + mD[9] * rhs[7] + mD[10] * rhs[11] + mD[11] * rhs[15];
        tmpMulDst[12] = mD[12] * rhs[0] + mD[13] * rhs[4] + mD[14] * rhs[8] + mD[15] * rhs[12];
        tmpMulDst[13] = mD[12] * rhs[1] + mD[13] * rhs[5] + mD[14] * rhs[9] + mD[15] * rhs[13];
        tmpMulDst[14] = mD[12] * rhs[2] + mD[13] * rhs[6] + mD[14] * rhs[10] + mD[15] * rhs[14];
        tmpMulDst[15] = mD[12] * rhs[3] + mD[13] * rhs[7] + mD[14] * rhs[11] + mD[15] * rhs[15];

        // Results go to tmpMulDst first because later elements still read the original mD; this
        // also keeps mul correct when rhs is this matrix's own array.
        System.arraycopy(tmpMulDst, 0, mD, 0, 16);
    }

    /**
     * 拡大縮小を行う
     *
     * @param s
     */
    public void scale(final float s) {
        scale(s, s, s);
    }

    /**
     * 拡大縮小を行う
     *
     * @param sX
     * @param sY
     * @param sZ
     */
    public void scale(final float sX, final float sY, final float sZ) {
        float[] r = tmpF16;
        // Starts from the identity each time because tmpF16 still holds the previous transform's
        // values.
        System.arraycopy(Mat4.ident, 0, r, 0, 16);

        r[0] = sX;
        r[5] = sY;
        r[10] = sZ;

        mul(r);
    }

    public void translate(final Vec3 vec) {
        translate(vec.fX, vec.fY, vec.fZ);
    }

    /**
     * 平行移動を行う
     *
     * @param x
     * @param y
     * @param z
     */
    public void translate(final float x, final float y, final float z) {
        float[] r = tmpF16;
        System.arraycopy(Mat4.ident, 0, r, 0, 16);

        // e.g. from the identity, translate(1, 2, 3) then scale(2) leaves 2, 4 and 6 at indices 12
        // to 14, since the scale on the right also scales the stored offset.
        r[LX] = x;
        r[LY] = y;
        r[LZ] = z;

        mul(r);
    }

    /**
     * X軸中心に回転
     *
     * @param _deg 角度
     */
    public void rotateX(final float _deg) {
        // Degrees to radians, e.g. 90 gives about 1.5707964.
        float rad = 3.1415927F * _deg / 180;
        float st = (float) Math.sin(rad);
        float ct = (float) Math.cos(rad);

        float[] r = tmpF16;
        System.arraycopy(Mat4.ident, 0, r, 0, 16);

        // Cosine goes to indices 5 and 10, sine to 6 and minus sine to 9.
        r[5] = ct;
        r[6] = st;
        r[9] = -st;
        r[10] = ct;
        mul(r);
    }

    /**
     * Y軸中心に回転
     *
     * @param _deg 角度
     */
    public void rotateY(final float _deg) {
        float rad = 3.1415927F * _deg / 180;
        float st = (float) Math.sin(rad);
        float ct = (float) Math.cos(rad);

        float[] r = tmpF16;
        System.arraycopy(Mat4.ident, 0, r, 0, 16);

        final int YCOL = 4;
        // Writes cosine at indices 0 and 10, minus sine at 2 and sine at 8.
        r[Z] = ct;
        r[X] = ct;
        r[X + 2] = -st;
        r[X + YCOL * 2] = st;
        mul(r);
    }

    /**
     * Z軸中心に回転
     *
     * @param _deg 角度
     */
    public void rotateZ(final float _deg) {
        float rad = 3.1415927F * _deg / 180;
        float st = (float) Math.sin(rad);
        float ct = (float) Math.cos(rad);

        float[] r = tmpF16;
        System.arraycopy(Mat4.ident, 0, r, 0, 16);

        final int YCOL = 4;

        r[0] = ct;
        // e.g. rotateZ(90) gives a cosine near 0 and a sine near 1, so index 1 becomes 1 and index
        // 4 becomes -1.
        r[1] = st;
        r[YCOL] = -st;
        r[YCOL + 1] = ct;
        mul(r);
    }
}
