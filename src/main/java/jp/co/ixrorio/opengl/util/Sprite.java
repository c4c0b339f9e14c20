/*
 * Draws one screen-space quad through the OpenGL ES 1.x fixed pipeline, either textured from one
 * cell of an image or as a flat colored rectangle. The Create overloads only record a file name
 * and cell grid, or a pixel size. The texture is fetched lazily inside Render while m_bIsCreate is
 * false. Render then builds the model matrix from scale, rotation, position and the parent matrix,
 * fills the vertex, color and texture arrays, and draws two triangles. destructionGLObject and
 * CleanUp release the texture.
 */
package jp.co.ixrorio.opengl.util;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import jp.co.ixrorio.darts.constants.ResourcesConst;
import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.darts.util.Mat4;
import jp.co.ixrorio.darts.util.Vec3;
import jp.co.ixrorio.hsp.api.Log;

public class Sprite extends IGraphic implements SDartsConst,ResourcesConst {
	/**
	 * Reused by every Render call of this sprite; fbMat is sized from it once in the constructor.
	 */
	private Mat4 tmpMat = new Mat4();
	private PointF vCenter = new PointF();
	private PointF vPixelSize = new PointF();
 
	/**
	 * Shared by all sprites: Render overwrites these scratch arrays and copies them straight into
	 * the per-instance buffers, so Render calls must run one at a time on one thread.
	 */
	private static float[] faVert = new float[8];
	private static float[] faColor = new float[16];
	private static float[] faTex = new float[8];
	private FloatBuffer fbVer,fbColor,fbTex,fbMat;
    private static ShortBuffer fbIndicies;
    /**
     * Vertex 0 is (-cx,-cy), 1 is (-cx,-cy+h), 2 is (-cx+w,-cy+h) and 3 is (-cx+w,-cy), so the two
     * triangles 2-1-0 and 2-3-0 share the 0-2 diagonal.
     */
    private static short[] vertexIndeices = {2, 1, 0, 2, 3, 0};
	
    protected String fileName;
    private PointF centerPosRatio;
    
	public Sprite() {
		super();
		m_v4Color = new float[]{ 1, 1, 1, 1 };
		m_v3Rotation = new Vec3(0, 0, 0);
		this.m_bTouchEnable = false;
		this.m_nBlend = 0;
		m_bIsCreate = false;
		
		makeFloatBuffers();
		
		// Reassigned on every construction with the same six indices, so all sprites draw from the
		// most recently built buffer.
		fbIndicies = GraphicUtil.makeShortBuffer(vertexIndeices);
		
	}

	private void	DrawMask()
	{
		Log.e( "DARTS" , "can't " );
	}
	private void makeFloatBuffers(){
		fbVer = GraphicUtil.makeFloatBuffer(faVert);
		fbColor = GraphicUtil.makeFloatBuffer(faColor);
		fbTex = GraphicUtil.makeFloatBuffer(faTex);
		fbMat = GraphicUtil.makeFloatBuffer(tmpMat.getFloatArray());
	}
	/**
	 * Sets up an untextured sprite of the given pixel size. m_Texture 0 and m_bIsCreate true make
	 * Render skip loading and draw a flat rectangle with fScale 1, since the image and description
	 * sizes match.
	 */
	public void	Create(int iWidth, int iHeight)
	{
		m_imageSize.x = iWidth;
		m_imageSize.y = iHeight;

		m_description = new TextureDescription();
		m_description.Size.x =  m_imageSize.x;
		m_description.Size.y =  m_imageSize.y;
		m_Texture = 0;
		m_bIsCreate = true;
	}

	protected TextureDescription m_description;
	

	/**
	 * Releases any texture already held and clears m_bIsCreate, so the next Render takes the load
	 * path again.
	 */
	public void	Create(Bitmap bmp, boolean bDelete)
	{

		if( m_Texture != 0 )
		{
			ResorceManager.removeTexture( m_Texture );
			m_Texture = 0;
			m_bIsCreate = false;
		}
	}
	public void	Create(String strFile)
	{
		this.Create(strFile, 1, 1, -1, -1, false);
	}
	public void	Create(String strFile, int iDivideX, int iDivideY)
	{
		this.Create(strFile, iDivideX, iDivideY, -1, -1, false);
	}
	/**
	 * Records the file and cell grid only; nothing is loaded until Render. Counts below 1 are
	 * raised to 1, so 0 by 3 becomes 1 by 3.
	 */
	public void	Create(String strFile, int iDivideX, int iDivideY, int SizeX, int SizeY, boolean    bIsChara)
	{
		fileName = new String(strFile);

		if(iDivideX < 1) iDivideX = 1;
		if(iDivideY < 1) iDivideY = 1;

		this.m_iv2DivideCount.x = iDivideX;
		this.m_iv2DivideCount.y = iDivideY;
	}

	/**
	 * Builds a description with texture id 0 at the size of m_imageSize. Render uses it when no
	 * file name is set, so such a sprite is drawn without a texture.
	 */
	protected TextureDescription	drawBitMap()
	{
		m_description = new TextureDescription();
		m_description.TexId[0] =0;
		m_description.Size.x =  m_imageSize.x;
		m_description.Size.y =  m_imageSize.y;
		return m_description;
	}

	@Override
	public void destructionGLObject(){
		m_bIsCreate = false;
		if( m_Texture != 0 )
		{
			ResorceManager.removeTexture( m_Texture );
			m_Texture = 0;
		}
		super.destructionGLObject();
	}
	@Override
	public void Render() {
		// Lazy creation runs inside the draw call the first time, or again after the texture was
		// released.
		if( !m_bIsCreate)
		{
			if( fileName == null || fileName.length() == 0 )
			{
				TextureDescription td = drawBitMap();
				if( td != null)
				{
					m_description = td;
					m_Texture = m_description.getTexId();

					m_imageSize.x = m_description.Size.x;
					m_imageSize.y = m_description.Size.y;
					m_bIsCreate = true;
				}
			}
			else
			{
				Log.d("GL", "load sprite " + fileName);
				m_description = ResorceManager.LoadImage(fileName, true, false, false);
				m_Texture = m_description.getTexId();
				// Pixel size of one cell: a 256x128 image split 4 by 2 gives a 64x64 cell.
				m_imageSize.x = (int)(m_description.Size.x * (1.0f / m_iv2DivideCount.x));
				m_imageSize.y = (int)(m_description.Size.y * (1.0f / m_iv2DivideCount.y));
				m_bIsCreate = true;
			}
			
			if (m_description != null) {
				// A ratio from SetCenterPos(float,float) is turned into pixels only here and
				// against the whole image size, not the cell size. For example, 0.5,0.5 on 256x128
				// gives a center of 128,64.
				if (centerPosRatio != null) {
					m_iv2CenterPos.x = (int)(m_description.Size.x * centerPosRatio.x);
					m_iv2CenterPos.y = (int)(m_description.Size.y * centerPosRatio.y);
				}
			}
		}
		if( !m_bIsCreate || !m_bVisible )
			return;

		GL11 gl = (GL11)DisplayGlobal.gl;
		
		if( m_pMask != null ){
			// place the mask at this sprite's absolute position
			Point pos = new Point();
			pos.x = m_position.x;
			pos.y = m_position.y;
			// Entries 12 and 13 hold the parent's x and y translation in OpenGL's column-major
			// layout, so only the parent's offset reaches the mask, not its rotation or scale.
			if( m_pParentMat != null ){
				pos.x = (int)(pos.x + m_pParentMat[12]);
				pos.y = (int)(pos.y + m_pParentMat[13]);
			}
			m_pMask.SetPos(pos.x, pos.y);
			m_pMask.SetScale(m_scaleX, m_scaleY);
			m_pMask.SetRotate(m_v3Rotation.fZ);
			m_pMask.DrawMask();
		}

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GraphicUtil.SetOrthofTopStart(0,300);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_CULL_FACE);
		
		// The matrix is composed in the order scale, rotateZ, translate, then the parent matrix.
		// This push is matched by the pop at the end of Render.
		gl.glPushMatrix();
		Mat4 mat = tmpMat;
		mat.identity();
		mat.scale(m_scaleX,m_scaleY,1.0f);
        mat.rotateZ(m_v3Rotation.fZ);
        mat.translate(m_position.x,m_position.y,0);
		if( m_pParentMat != null )
			mat.mul( m_pParentMat );
		
		// Taken before the display-rate scale below, so m_mat4 does not include that factor.
		m_mat4 = mat.getFloatArray();	
		
        mat.scale(DisplayGlobal.displayRate,DisplayGlobal.displayRate,1.0f);
        
		fbMat.put(mat.getFloatArray());
		fbMat.position(0);
        gl.glLoadMatrixf(fbMat);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

		if(m_Texture!=0)
		{
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glEnable(GL10.GL_TEXTURE_2D);

			gl.glBindTexture(GL10.GL_TEXTURE_2D, m_Texture);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);
		}
		// With a mask, the blend GL_ONE_MINUS_DST_ALPHA, GL_ONE adds color only where the
		// framebuffer alpha is low. Mode 1 is additive, and any other mode is ordinary alpha
		// blending.
		if( m_pMask != null ){
			gl.glBlendFunc(GL10.GL_ONE_MINUS_DST_ALPHA , GL10.GL_ONE );
		}else{
			if(m_nBlend == 1 )
				gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL10.GL_ONE);
			else
				gl.glBlendFunc(GL11.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
		gl.glEnable(GL10.GL_BLEND);

		// Fraction of the full texture one cell covers: 64/256 = 0.25 and 64/128 = 0.5 in the
		// example above. Untextured sprites get 1.
		float		fScaleX = (float)m_imageSize.x / (float)m_description.Size.x;
		float		fScaleY = (float)m_imageSize.y / (float)m_description.Size.y;

		vCenter.set( m_iv2CenterPos.x, m_iv2CenterPos.y );
		vPixelSize.set( m_description.Size.x, m_description.Size.y );

		// The quad starts at minus the center point, so position and rotation pivot on
		// m_iv2CenterPos. Its size is vPixelSize times fScale, which is the cell size (64x64 in
		// the example).
		faVert[0] = -vCenter.x;
		faVert[1] = -vCenter.y;
		faVert[2] = -vCenter.x;
		faVert[3] = -vCenter.y + (vPixelSize.y * fScaleY);
		faVert[4] = -vCenter.x + (vPixelSize.x * fScaleX);
		faVert[5] = -vCenter.y + (vPixelSize.y * fScaleY);
		faVert[6] = -vCenter.x + (vPixelSize.x * fScaleX);
		faVert[7] = -vCenter.y;

		// The same color goes on all four vertices, so the quad is tinted evenly by m_v4Color,
		// including its alpha.
		faColor[0] = m_v4Color[0];faColor[1] = m_v4Color[1];faColor[2] = m_v4Color[2];faColor[3] = m_v4Color[3];
		faColor[4] = m_v4Color[0];faColor[5] = m_v4Color[1];faColor[6] = m_v4Color[2];faColor[7] = m_v4Color[3];
		faColor[8] = m_v4Color[0];faColor[9] = m_v4Color[1];faColor[10] = m_v4Color[2];faColor[11] = m_v4Color[3];
		faColor[12] = m_v4Color[0];faColor[13] = m_v4Color[1];faColor[14] = m_v4Color[2];faColor[15] = m_v4Color[3];

		fbVer.put(faVert);
		fbVer.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, fbVer);

		fbColor.put(faColor);
		fbColor.position(0);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, fbColor);

		if( m_Texture != 0 )
		{
			// Selects cell m_iv2DivideNo. Cell (1,0) in the 4 by 2 example spans u 0.25 to 0.5 and
			// v 0 to 0.5, and vertices 0 and 3 take the higher v.
			faTex[0] = (m_iv2DivideNo.x + 0) * fScaleX;
			faTex[1] = (m_iv2DivideNo.y + 1) * fScaleY;
			faTex[2] = (m_iv2DivideNo.x + 0) * fScaleX;
			faTex[3] = (m_iv2DivideNo.y + 0) * fScaleY;
			faTex[4] = (m_iv2DivideNo.x + 1) * fScaleX;
			faTex[5] = (m_iv2DivideNo.y + 0) * fScaleY;
			faTex[6] = (m_iv2DivideNo.x + 1) * fScaleX;
			faTex[7] = (m_iv2DivideNo.y + 1) * fScaleY;

			fbTex.put(faTex);
			fbTex.position(0);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, fbTex);
		}
		gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, fbIndicies);
		
		// Client arrays, texturing and blending are switched off again, so the next draw starts
		// from the same state whether or not this one used a texture.
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);

		gl.glDisable(GL10.GL_BLEND);
		gl.glPopMatrix();
		super.Render();
	}

	public void		SetDivide(int iX, int iY)
	{
		// Clamps the index to the last cell: with 4 columns, an iX of 7 becomes 3.
		if(m_iv2DivideCount.x <= iX ) m_iv2DivideNo.x = m_iv2DivideCount.x - 1;
		else m_iv2DivideNo.x = iX;
		
		if(m_iv2DivideCount.y <= iY) m_iv2DivideNo.y = m_iv2DivideCount.y - 1;
		else m_iv2DivideNo.y = iY;
	}


	public void	SetPos(float x,float y)
	{
		// The cast truncates toward zero, so 10.9 becomes 10 and -0.5 becomes 0.
		m_position.x = (int)x;
		m_position.y = (int)y;
	}
	public void	SetPos(int x,int y)
	{
		m_position.x = x;
		m_position.y = y;
	}
	public Point	GetPos()
	{
		// Returns a new Point, so changing it does not move the sprite.
		return new Point(m_position.x,m_position.y);
	}
	public void	SetCenterPos(int x, int y)
	{
		this.m_iv2CenterPos.x = x;
		this.m_iv2CenterPos.y = y;
	}
	/**
	 * Stores only a ratio. Render converts it to pixels when the texture loads, overwriting any
	 * pixel center set with the int overload.
	 */
	public void SetCenterPos(float x, float y) {
		this.centerPosRatio = new PointF();
		this.centerPosRatio.x = x;
		this.centerPosRatio.y = y;
	}
	public void	SetRotate(float	ang)
	{
		this.m_v3Rotation.fZ = ang;
	}

	public void	SetScale(float x,float y)
	{
		this.m_scaleX = x;
		this.m_scaleY = y;
	}

	@Override
	public void CleanUp(){

		// Drops the mask and releases the texture before the base cleanup.
		this.m_pMask = null;
		if( m_Texture != 0 )
		{
			ResorceManager.removeTexture( m_Texture );
			m_Texture = 0;
		}
		super.CleanUp();
	}

	public TextureDescription getDescription(){
		return m_description;
	}
	
	private Sprite m_pMask = null;
	protected int		m_Texture = 0;
	protected Point		m_iv2CenterPos = new Point(0,0);
	protected Point		m_imageSize = new Point(0,0);
	protected Point		m_position = new Point(0,0);
	protected float		m_scaleX = 1.0f;
	protected float		m_scaleY = 1.0f;
	protected Point		m_iv2DivideCount = new Point(1,1);
	protected Point		m_iv2DivideNo = new Point(0,0);
	protected Vec3	m_v3Rotation;
	protected int		m_nBlend;
	protected boolean	m_bIsCreate;
	
	public void	SetBlend(int nMode)
	{
		this.m_nBlend = nMode;
	}

	@Override
	public void OnCompleteLoadData(Object pData) {
	}
}
