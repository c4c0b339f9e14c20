/*
 * Loads a model through ResorceManager and, on the first Render, uploads each mesh's vertex,
 * texture-coordinate, normal and index data into four GL buffer objects and loads one texture per
 * mesh. Render then draws every uploaded mesh with the shared m_mat4 transform and color, turning
 * on depth test, blending, culling and optional lighting, and turning them off afterwards.
 * m_vectorVBO and m_vectorTexture are parallel lists in the same order as m_modelData.vectorMesh,
 * and an empty m_vectorVBO means the GL objects still have to be built. destructionGLObject and
 * CleanUp delete the buffers and textures, while reconstructionGLObject rebuilds them from the
 * model data it kept.
 */
package jp.co.ixrorio.opengl.util;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import jp.co.ixrorio.darts.game.GameSceneConst;
import jp.co.ixrorio.darts.util.DLog;

/**
 * XFile type description
 *
 *
 */
public class XFile extends IGraphic implements GameSceneConst, Cloneable{
	/**
	 * Model data is kept after the upload so reconstructionGLObject can rebuild the GL objects
	 * without reloading the file.
	 */
	private XFileDescription		m_modelData;
	/**
	 * Holds one int[GLBUF_MAX] of buffer names per uploaded mesh, indexed by the GLBUF_ constants.
	 */
	private ArrayList<int[]>		m_vectorVBO;
	/**
	 * Holds one texture id per mesh, at the same index as its entry in m_vectorVBO.
	 */
	private ArrayList<Integer>		m_vectorTexture;
	private String					fileName;

	/**
	 * Set only by the four-string Initialize; it makes initGLObject replace each mesh's first
	 * texture name before loading.
	 */
	private boolean					isEventFlag = false;

	private boolean					m_enableLight = false;
	private boolean					m_b2DDraw = false;
	private boolean					m_bMipMap = false;
	//texture repeat
	private boolean					m_bTextureRepeat = false;

	/**
	 * Replacement texture names used only when isEventFlag is set; an empty string means that case
	 * is not used.
	 */
	private String					texture;
	private String					textureBg;
	private String					textureLine;

	/**
	 * Slot positions inside each mesh's buffer-name array; GLBUF_MAX is the number of names
	 * generated per mesh.
	 */
	private static final int GLBUF_VERTICES    = 0;
	private static final int GLBUF_TEXCOORD    = 1;
	private static final int GLBUF_FACES       = 2;
	private static final int GLBUF_NORMAL      = 3;

	private static final int GLBUF_MAX         = 4;
	

	/**
	 * Constructor
	 */
	public XFile(){
		super();
		// Opaque white is the default, so the glColor4f call in Render does not tint the mesh
		// unless SetColor is called.
		SetColor(1.0f, 1.0f, 1.0f, 1.0f);
		m_vectorTexture = new ArrayList<Integer>();
		m_vectorVBO = new ArrayList<int[]>();
	}

	/**
	 * Initialization.
	 *
	 * @param fileName
	 * @param bMipMap
	 */
	public void Initialize(String fileName, boolean bMipMap){
		// Uses clamp-to-edge wrapping, the same as passing bTextureRepeat as false.
		Initialize(fileName, bMipMap, false);
	}

	/**
	 * Initialization.
	 *
	 * @param fileName
	 * @param bMipMap
	 * @param bTextureRepeat
	 */
	public void Initialize(String fileName, boolean bMipMap, boolean bTextureRepeat){
		this.fileName = fileName;
		// Only loads the data here; the GL upload waits until the first Render with a live
		// context.
		m_modelData = ResorceManager.LoadXFile(fileName);
		ResorceManager.UnloadImage();

		m_bMipMap = bMipMap;
		m_bTextureRepeat = bTextureRepeat;
		DLog.log(DLog.Level.D, "XFile " + fileName);
	}


	/**
	 * Initialization.
	 *
	 * @param mesh
	 * @param fileName
	 */
	public void Initialize(MeshData mesh, String fileName){
		this.fileName = fileName;
		// Wraps one prebuilt mesh, and the mip-map and repeat flags keep their current values.
		m_modelData = new XFileDescription();
		m_modelData.vectorMesh.add(mesh);
	}

	/**
	 * Initialize the GL object.
	 */
	private void initGLObject(){

		// DisplayGlobal.gl must be set; Render checks for null before it calls this, but
		// reconstructionGLObject does not.
		GL11 gl = (GL11)DisplayGlobal.gl;

		for(MeshData mesh : m_modelData.vectorMesh) {


			int mGLBuffs[] = new int[GLBUF_MAX];

			// Four names are generated per mesh even when the mesh has no normals, so destruction
			// can always delete four.
			gl.glGenBuffers(GLBUF_MAX,mGLBuffs,0);
			DLog.log(DLog.Level.D,"XFile ["+mGLBuffs[0]+"]" + "["+mGLBuffs[1]+"]" + "["+mGLBuffs[2]+"]" + "["+mGLBuffs[3]+"] "+ fileName);

			// Bind vertex buffer
			gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, mGLBuffs[GLBUF_VERTICES]);

			// set Data to VBO
			gl.glBufferData(GL11.GL_ARRAY_BUFFER, mesh.VertexCount * 3 * 4, mesh.bVecVertex,
					GL11.GL_STATIC_DRAW);
			DLog.log(DLog.Level.D,"XFile VertexCount:" + mesh.VertexCount);

			// Bind texture coordinate buffer
			gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, mGLBuffs[GLBUF_TEXCOORD]);

			// set UV Data to VBO
			gl.glBufferData(GL11.GL_ARRAY_BUFFER, mesh.VertexCount * 2 * 4, mesh.bVecCoord,
					GL11.GL_STATIC_DRAW);
			DLog.log(DLog.Level.D,"XFile CoordCount:" + mesh.VertexCount);

			// Bind normal buffer
			if(mesh.NormalCount != 0){
				gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, mGLBuffs[GLBUF_NORMAL]);
				
				// set normal Data to VBO
				gl.glBufferData(GL11.GL_ARRAY_BUFFER, mesh.VertexCount * 3 * 4, mesh.bVecNormal, GL11.GL_STATIC_DRAW);
				DLog.log(DLog.Level.D,"XFile NormalCount:" + mesh.VertexCount);
			}
			// Unbinding here keeps later array-buffer calls from writing into this mesh's buffers.
			gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);

			// Bind index buffer
			gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, mGLBuffs[GLBUF_FACES]);

			// set Index Data to VBO
			gl.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, mesh.IndexCount * 3 * 2, mesh.bVecIndexNo,
					GL11.GL_STATIC_DRAW);

			DLog.log(DLog.Level.D,"XFile Index:" + mesh.IndexCount);

			gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);

			String tmpName = "";

			// The replacement is chosen from the first texture name: "_bg.png" with a non-empty
			// textureBg, else "_line.png" with a non-empty textureLine, else a non-empty texture,
			// else the empty string; for example "x_line.png" with an empty textureLine falls
			// through to texture.
			if(isEventFlag == true){

				String fname = mesh.vecTextureName.get(0).toString();

				String tex = fname.toString();
			    int range = tex.indexOf("_bg.png");

			    if(-1 != range && textureBg.length() >0 ){
			    	tmpName = textureBg.toString();	
			    }else{
			    	tex = fname.toString();
					range = tex.indexOf("_line.png");
						
					if(-1 != range && textureLine.length() >0 ){
						tmpName = textureLine.toString();
					}else{
						
						if( texture.length() >0 ){
							tmpName = texture.toString();	
						}
			   
					}
				}
				// The chosen name is written back into the mesh so the texture load below uses it.
				mesh.vecTextureName.set(0, tmpName);
			}

			String namePath;

			DLog.log(DLog.Level.D,"XFile fileName:" + fileName);
			
			// The directory is taken up to the last '/' so the texture is found next to the model,
			// turning "a/b.x" into "a"; fileName must contain a '/', or lastIndexOf returns -1 and
			// copyValueOf throws.
			namePath = new String(String.copyValueOf(fileName.toCharArray(),0, fileName.lastIndexOf("/")));
			// Only the first texture name of each mesh is loaded.
			TextureDescription texture = ResorceManager.LoadImage( namePath + "/" + mesh.vecTextureName.get(0) ,false, m_bMipMap );
			ResorceManager.UnloadImage();
			DLog.log(DLog.Level.D,"XFile TextureName:" + mesh.vecTextureName.get(0));
			// The buffer names and the texture id are added together so both lists keep the same
			// index as vectorMesh.
			m_vectorVBO.add(mGLBuffs);
			m_vectorTexture.add(texture.getTexId());
		}
	}

	@Override
	public void Render() {
		GL11 gl = (GL11)DisplayGlobal.gl;

		if(gl == null) {
			return;
		}

		// Builds the GL objects lazily, on the first frame and again after destructionGLObject or
		// CleanUp empties the lists.
		if(m_vectorVBO.size() == 0) {
			initGLObject();
		}

		// Visibility is checked after the upload, so a hidden model still gets its buffers built.
		if(!m_bVisible) return;

		// Set 2d mode
		if( m_b2DDraw == true ){
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();

			GraphicUtil.SetOrthofTopStart( 0, 300.0f );

			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
		}

		// Depth Test ON
		gl.glEnable(GL10.GL_DEPTH_TEST);

		// This push is paired with the glPopMatrix at the end of the method.
		gl.glPushMatrix();

	  		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

			// The normal array is enabled or left off for all meshes, based only on the first
			// mesh's normal count.
			if(m_modelData.vectorMesh.get(0).NormalCount != 0){
	  		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
			}

			// After the upload there is one texture id per mesh, so this is true whenever at least
			// one mesh was uploaded.
			if(m_vectorTexture.size() >0)
			{
				gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		  		gl.glEnable(GL10.GL_TEXTURE_2D);
			}

			if(m_enableLight == true) {
				gl.glEnable(GL11.GL_LIGHTING);
				gl.glEnable(GL11.GL_LIGHT0);
			}

	        // Standard alpha blending lets texture transparency show through.
	        gl.glBlendFunc( GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA );
	        gl.glEnable( GL10.GL_BLEND );

	        // Cull face ON
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glCullFace(GL10.GL_BACK);

			int meshNum = m_modelData.vectorMesh.size();
			MeshData mData;
			int mGLBuffs[];


			gl.glMatrixMode(GL10.GL_MODELVIEW);
	
			gl.glColor4f(m_v4Color[0], m_v4Color[1], m_v4Color[2], m_v4Color[3]);
			// The loop is bounded by m_vectorVBO, so it draws only meshes that were uploaded.
			for(int objNo = 0; objNo < m_vectorVBO.size(); objNo++)
			{
				mData = m_modelData.vectorMesh.get(objNo);
				mGLBuffs = m_vectorVBO.get(objNo);
				int mTexture = m_vectorTexture.get(objNo).intValue();

				// Texture setting
				if(mTexture != 0){
					gl.glBindTexture(GL11.GL_TEXTURE_2D, mTexture);

					gl.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
					gl.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
				}

				// The wrap mode comes from the bTextureRepeat argument given to Initialize.
				if(m_bTextureRepeat){
					gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S,  GL11.GL_REPEAT);
					gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T,  GL11.GL_REPEAT);
				}else{
					gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S,  GL11.GL_CLAMP_TO_EDGE);
					gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T,  GL11.GL_CLAMP_TO_EDGE);
				}

		  		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, mGLBuffs[GLBUF_VERTICES]);
		  		// An offset of 0 reads from the bound buffer object, not from a client-side array.
		  		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, 0);

				// Vertex coordinates texture
				gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, mGLBuffs[GLBUF_TEXCOORD]);
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);

				if(mData.NormalCount != 0){
					gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, mGLBuffs[GLBUF_NORMAL]);
					gl.glNormalPointer(GL10.GL_FLOAT, 0, 0);
				}

				// index
				gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, mGLBuffs[GLBUF_FACES]);

				// Meshes from index 2 on get an extra 0.15 z offset. The model-view matrix is
				// saved and restored around each mesh, so this offset and m_mat4 apply to one mesh
				// at a time.
				gl.glPushMatrix();
				if(objNo >= 2){
					gl.glTranslatef(0f, 0f, 0.15f);
				}

				// Set transformation matrix
				gl.glMultMatrixf(m_mat4, 0);


				// Draws IndexCount * 3 indices starting at offset 0 in the bound element buffer.
				gl.glDrawElements(GL11.GL_TRIANGLES, mData.IndexCount * 3,
										GL11.GL_UNSIGNED_SHORT, 0);
				gl.glPopMatrix();

				// Unbinding after each mesh keeps this mesh's buffers and texture from leaking
				// into other drawing.
				gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
				gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);

			}

			// Undoes the state enabled above; the texture-coordinate array is disabled whether or
			// not it was enabled.
			gl.glDisable(GL10.GL_BLEND);
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDisable(GL10.GL_DEPTH_TEST);

			if(m_enableLight == true) {
				gl.glDisable(GL11.GL_LIGHTING);
				gl.glDisable(GL11.GL_LIGHT0);
			}



			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

			if(m_modelData.vectorMesh.get(0).NormalCount != 0){
			gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
			}
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glPopMatrix();
	}

	/**
	 * Set the visible mesh.
	 *
	 * @param idx
	 * @param bVisible
	 */
	public void SetMeshVisible( int idx, boolean bVisible )
	{
		// An out-of-range index is ignored without an error.
		if( idx >= 0 && idx < m_modelData.vectorMesh.size() )
		{
			m_modelData.vectorMesh.get(idx).bVisible = bVisible;
		}
	}


	/**
	 * Set up lighting
	 * @param enable
	 */
	public void EnableLight(boolean enable){
		m_enableLight = enable;
	}

	@Override
	public float[] GetMatrix(){
		// Returns the live array, so changes to it take effect on the next Render.
		return m_mat4;
	}

	public void Set2DMode(boolean bmode ){
		m_b2DDraw = bmode;
	}



	@Override
	public void OnCompleteLoadData(Object data) {
	}

	@Override
	public void reconstructionGLObject() {
		if(m_modelData != null){
			// initGLObject appends to both lists, so they must be empty before this call to stay
			// aligned with vectorMesh.
			ResorceManager.makeBuffers(m_modelData);
			initGLObject();
		}
		super.reconstructionGLObject();
	}

	@Override
	public void destructionGLObject() {
		GL11 gl = (GL11)DisplayGlobal.gl;
		for(int[] buff : m_vectorVBO) {
			// The count 4 equals GLBUF_MAX, the number of names generated per mesh.
			gl.glDeleteBuffers(4, buff, 0);
		}

		for(int texNum : m_vectorTexture) {
			ResorceManager.removeTexture(texNum);
		}

		// Emptying both lists makes the next Render build the GL objects again.
		m_vectorVBO.clear();
		m_vectorTexture.clear();
		super.destructionGLObject();
	}

	@Override
	public void CleanUp()
	{
		GL11 gl = (GL11)DisplayGlobal.gl;
		for(int[] buff : m_vectorVBO) 
		{
			gl.glDeleteBuffers(4, buff, 0);
		}

		for(int texNum : m_vectorTexture) 
		{
			ResorceManager.removeTexture(texNum);
		}

		// Unlike destructionGLObject, this also releases the mesh data, leaving nothing to upload
		// afterwards.
		m_modelData.CleanUp();

		m_vectorVBO.clear();
		m_vectorTexture.clear();
	}

	/**
	 * Event-mode setup that turns on mip-maps, clamps textures, and stores the replacement texture
	 * names that initGLObject uses.
	 */
	public void Initialize(String fileName,String m_szTexture, String m_szTextureBg, String m_szTextureLine) {

		this.fileName = fileName;
		m_modelData = ResorceManager.LoadXFile(fileName);
		ResorceManager.UnloadImage();

		m_bMipMap = true;
		m_bTextureRepeat = false;
		
		isEventFlag = true;
		texture = m_szTexture;
		textureBg = m_szTextureBg;
		textureLine = m_szTextureLine;
		
		m_modelData = ResorceManager.LoadXFile(fileName);
		ResorceManager.UnloadImage();
	}


}
