/*
 * Builds a flat textured quad as a child model and keeps it offset beneath this object's own
 * transform. Create fills a four-vertex, two-triangle mesh, names the texture by the last path
 * segment and wraps the mesh in an XFile child. Each visible update copies this object's matrix,
 * shifts it and hands it to the child. Create must run before update.
 */
package jp.co.ixrorio.darts.game.sprites;

import jp.co.ixrorio.darts.constants.ResourcesConst;
import jp.co.ixrorio.darts.util.Mat4;
import jp.co.ixrorio.opengl.util.IGraphic;
import jp.co.ixrorio.opengl.util.MeshData;
import jp.co.ixrorio.opengl.util.XFile;

public class DartsShadow extends IGraphic implements ResourcesConst {
	private static final float SHADOW_X = 2.0f;
	private static final float SHADOW_Y = 4.0f;
	private MeshData	mesh=new MeshData();
	private Mat4 tmpUpdateMat4 = new Mat4();

	private XFile model = null;	// モデリングデータ
	
	public DartsShadow() {
	}
	@Override
	public void reconstructionGLObject()
	{
		super.reconstructionGLObject();
	}
	@Override
	public void destructionGLObject()
	{
		super.destructionGLObject();
	}

	//------------------------------------------------------------------------------
	//! モデリング読み込み
	//------------------------------------------------------------------------------
	public void Create( String fileName )
	{
		 model = new XFile();

		 // センター位置指定
		 mesh.initVertex(4);
		 mesh.initIndex(2);
		 // Corners lie 2 units either side in x and 4 in y around the origin, giving a centred 4
		 // by 8 quad.
		 mesh.vecVertex = new float[]{-SHADOW_X,-SHADOW_Y,0, -SHADOW_X,SHADOW_Y,0, SHADOW_X,SHADOW_Y,0, SHADOW_X,-SHADOW_Y,0 };
		 mesh.vecCoord = new float[]{0,1, 0,0, 1,0, 1,1};
		 mesh.vecIndexNo = new short[]{2,1,0, 2,3,0};
		 mesh.makeBuffer();
		 
		 // Only the part after the last slash goes to addTexture, so "a/b/c.png" gives "c.png";
		 // Initialize still receives the full path.
		 String fNameArray[] = fileName.split("/");		 
		 mesh.addTexture( fNameArray[fNameArray.length-1] );
		 
		 model.Initialize(mesh, fileName);
		 model.SetVisible( true );

		 // 子として登録
		 AddChild( model );
	}
	
	
	//------------------------------------------------------------------------------
	//!< フレーム更新
	//------------------------------------------------------------------------------
	@Override
	public void update()
	{
		if( m_bVisible )
		{
			Mat4 m = tmpUpdateMat4;
			m.set(GetMatrix());
			
			// Shifts the quad 3.9 down and 0.15 along z. While this object is hidden, the child
			// keeps its last matrix.
			m.translate(0,-3.90f,0.15f);
			model.SetMatrix( m );
		}
		super.update();
	}
	
	@Override
	public void CleanUp()
	{
		super.CleanUp();
		mesh.CleanUp();
	}

	@Override
	public void OnCompleteLoadData( Object pData )
	{
	}

}
