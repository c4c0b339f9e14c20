/*
 * Base node of a display tree: each node holds a 4x4 matrix, a color, visibility and touch flags,
 * and an ordered list of children. update, Render, GL rebuild and release, and CleanUp recurse
 * through the children in list order. Touch events go through the children from last to first and
 * stop at the first that handles them. A hidden node skips its subtree for update, Render and
 * touch, but GL rebuild, release and CleanUp still reach it.
 */
package jp.co.ixrorio.opengl.util;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Iterator;

import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.darts.util.Mat4;

public abstract class IGraphic implements SDartsConst{

	public interface GraphicType{

		public static final int Normal = 0;
		public static final int Button = 1;

	}

	/**
	 * AddChild sets this to the list size after insertion, so ids start at 1; removing a child
	 * does not renumber the others.
	 */
	public int m_childId = 0;
	public boolean m_bTouchEnable = false;
	public int m_type = GraphicType.Normal; 
	public boolean m_bVisible = true;
	public float[] m_mat4 = new float[16];
	public ArrayList<IGraphic> m_vectorChild;
	public float[] m_v4Color;
	/**
	 * Refers to the parent's own matrix array, not a copy, so later SetMatrix calls on the parent
	 * are visible here.
	 */
	public float[] m_pParentMat;
	

	public IGraphic() {
		// Each node gets its own copy of the identity matrix rather than sharing Mat4.ident.
		System.arraycopy(Mat4.ident, 0, m_mat4, 0, 16);
		// The color starts as all zeros, alpha included, until SetColor is called.
		m_v4Color   = new float[4];
		m_vectorChild = new ArrayList<IGraphic>();
	}


	public void update(){
		if( m_bVisible == false ) return;

		int size = m_vectorChild.size();
		for( int cnt = 0; cnt < size; cnt++){
			m_vectorChild.get(cnt).update();
		}
	}


	public void Render(){
		if( m_bVisible == false ) return;
		
		int size = m_vectorChild.size();
		for( int cnt = 0; cnt < size; cnt++){
			m_vectorChild.get(cnt).Render();
		}
	}


	public void reconstructionGLObject(){
		int size = m_vectorChild.size();
		for( int cnt = 0; cnt < size; cnt++){
			m_vectorChild.get(cnt).reconstructionGLObject();
		}
	}


	public void destructionGLObject(){
		int size = m_vectorChild.size();
		for( int cnt = 0;cnt < size; cnt++){
			m_vectorChild.get(cnt).destructionGLObject();
		}
	}


	public void SetMatrix( Mat4 mat4 ){
		System.arraycopy(mat4.getFloatArray(), 0, m_mat4, 0, 16);
	}


	/**
	 * Copies the first 16 values; a shorter array makes arraycopy throw.
	 */
	public void SetMatrix( float[] mat ){
		System.arraycopy(mat, 0, m_mat4, 0, 16);
	}


	/**
	 * Returns the live array, which children also hold as their parent matrix.
	 */
	public float[] GetMatrix(){
		return m_mat4;
	}


	public void SetTouchEnable( boolean bEnable){
		m_bTouchEnable = bEnable;	
	}


	public boolean GetTouchEnable(){
		return m_bTouchEnable;	
	}


	public void SetVisible( boolean bVisible ){
		m_bVisible = bVisible;
	}


	public boolean GetVisible(){
		return m_bVisible;
	}


	public int GetType(){
		return m_type;
	}


	public void SetColor( float r, float g, float b, float a){
		m_v4Color[0] = r;
		m_v4Color[1] = g;
		m_v4Color[2] = b;
		m_v4Color[3] = a;
	}


	public void SetColorAlpha( float a){
		m_v4Color[3] = a;
	}


	public boolean OnFingerUp( Point location ){
		if( m_bVisible == false ) return false;

		int size = m_vectorChild.size();
		// Children added last are checked first, so the one Render draws last gets the touch
		// first.
		for( int cnt = size-1; cnt >= 0; cnt-- ){
			if( m_vectorChild.get(cnt).OnFingerUp(location) ) return true;
		}
		return false;
	}


	public boolean OnFingerDown( Point location){
		if( m_bVisible == false ) return false;

		int size = m_vectorChild.size();
		for( int cnt = size-1; cnt >= 0; cnt-- ){
			if( m_vectorChild.get(cnt).OnFingerDown(location) ) return true;
		}
		return false;
	}


	/**
	 * Does only the visibility check; children are not notified of moves.
	 */
	public void OnFingerMove( Point oldLocation, Point newLocation ){
		if( m_bVisible == false ) return;

	}


	public abstract void OnCompleteLoadData( Object data);


	public void CleanUp(){
		Iterator<IGraphic> itr = m_vectorChild.iterator();
		while( itr.hasNext() ){
			IGraphic igraphic = itr.next();
			igraphic.CleanUp();
		}
	}


	public void AddChild( IGraphic pData ){
		m_vectorChild.add( pData);
		pData.m_childId = m_vectorChild.size();
		pData.m_pParentMat = m_mat4;
	}


	public void RemoveChild(){
		RemoveChild(null);
	}


	/**
	 * With null, cleans up every child and removes it through the iterator, so the list can shrink
	 * during the loop. Otherwise it cleans up the given node, even if it is not a child, before
	 * removing it.
	 */
	public void RemoveChild( IGraphic pData ){
		if( pData == null ){
			Iterator<IGraphic> itr = m_vectorChild.iterator();
			while( itr.hasNext() ){
				IGraphic igraphic = itr.next();
				igraphic.CleanUp();
				itr.remove();
			}
			return;
		}
		pData.CleanUp();
		m_vectorChild.remove(pData);
	}
}
