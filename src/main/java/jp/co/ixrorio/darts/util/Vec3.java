/*
 * Holds a mutable three-component float vector for 3D math; set, add and minus change it in place,
 * while Normalized and Cross return new instances and leave the receiver unchanged. X, Y and Z are
 * the index values 0, 1 and 2 named for the components.
 */
package jp.co.ixrorio.darts.util;

public class Vec3
{
	public static final int X = 0;
	public static final int Y = 1;
	public static final int Z = 2;
	public float fX, fY, fZ;

	public Vec3(float x, float y, float z)
	{
		fX = x;
		fY = y;
		fZ = z;
	}

	public Vec3(int x, int y, int z)
	{
		fX = x;
		fY = y;
		fZ = z;
	}

	public Vec3(Vec3 f)
	{
		fX = f.fX;
		fY = f.fY;
		fZ = f.fZ;
	}

	public void set(float x, float y, float z)
	{
		fX = x;
		fY = y;
		fZ = z;
	}

	public void set(Vec3 vec)
	{
		fX = vec.fX;
		fY = vec.fY;
		fZ = vec.fZ;
	}

	public float getX()
	{
		return fX;
	}

	public float getY()
	{
		return fY;
	}

	public float getZ()
	{
		return fZ;
	}

	public void add(float inX, float inY, float inZ)
	{
		fX += inX;
		fY += inY;
		fZ += inZ;
	}

	public void add(Vec3 vec3)
	{
		fX += vec3.fX;
		fY += vec3.fY;
		fZ += vec3.fZ;
	}

	public void minus(Vec3 vec3)
	{
		fX -= vec3.fX;
		fY -= vec3.fY;
		fZ -= vec3.fZ;
	}

	/**
	 * Divides each component by the length; a zero vector makes the scale infinite and every
	 * component NaN.
	 */
	public void Normalize()
	{
		float s = 1f / this.Length();
		this.fX *= s;
		this.fY *= s;
		this.fZ *= s;
	}

	public Vec3 Normalized()
	{
		Vec3 v = new Vec3(this.fX, this.fY, this.fZ);
		v.Normalize();
		return v;
	}

	private float Length()
	{
		return (float)Math.sqrt(fX * fX + fY * fY + fZ * fZ);
	}

	/**
	 * Returns this × v by the right-hand rule, so (1,0,0) × (0,1,0) gives (0,0,1).
	 */
	public Vec3 Cross(Vec3 v)
	{
		return new Vec3(this.fY * v.fZ - this.fZ * v.fY, this.fZ * v.fX - this.fX * v.fZ, this.fX * v.fY - this.fY * v.fX);
	}
}
