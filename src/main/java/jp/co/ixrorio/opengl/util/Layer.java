/*
 * Holds an ordered list of top-level IGraphic items for one 2D or 3D layer and passes update,
 * Render, touch, GL rebuild and release, and cleanup on to them. Unlike IGraphic, touch goes
 * through items from first to last. The layer's visibility gates update and Render but not touch.
 */
package jp.co.ixrorio.opengl.util;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Iterator;

import jp.co.ixrorio.hsp.api.Log;

public class Layer{

	public static final int DIMENSION_2D = 2;
	public static final int DIMENSION_3D = 3;

	private ArrayList<IGraphic> m_vectorItem = new ArrayList<IGraphic>();
	private boolean m_bVisible = true;
	public int dimension;


	public Layer( int dim ){
		dimension = dim;

		// An invalid dimension only logs an error; the value is still kept.
		if( dimension != DIMENSION_2D && dimension != DIMENSION_3D ){
			Log.e( "DEBUG", "Layer constructor arg.error.");
		}
	}


	public void SetVisible( boolean bVisible ){
		m_bVisible = bVisible;
	}


	public boolean isVisible(){
		return m_bVisible;
	}


	public void AddImage( IGraphic pData ){
		m_vectorItem.add(pData);
		// Ids start at 1 and are not renumbered on removal; unlike AddChild, this gives the item
		// no parent matrix.
		pData.m_childId = m_vectorItem.size();
	}


	/**
	 * Null is ignored; the item is cleaned up even if it is not in this layer.
	 */
	public void RemoveImage( IGraphic pData ){
		if( pData != null ){
			pData.CleanUp();
			m_vectorItem.remove( pData );
		}
	}


	/**
	 * Removes by position without calling CleanUp on the item.
	 */
	public void RemoveImage( int index ){
		m_vectorItem.remove( index );
	}


	public void update(){
		if( m_bVisible == false ) return;

		int size = m_vectorItem.size();
		for( int cnt = 0; cnt < size; cnt++){
			m_vectorItem.get(cnt).update();
		}
	}


	public void Render(){
		if( m_bVisible == false ) return;

		int size = m_vectorItem.size();
		for( int cnt = 0;  cnt < size; cnt++){
			m_vectorItem.get(cnt).Render();
		}
	}


	/**
	 * Checks items from first to last and stops at the first that returns true, even when the
	 * layer is hidden.
	 */
	public boolean OnFingerUp( Point location ){

		Iterator<IGraphic> itr = m_vectorItem.iterator();
		while( itr.hasNext() ){
			IGraphic igrp = itr.next();
			if( igrp.OnFingerUp(location) ) return true;
		}
		return false;
	}


	public boolean OnFingerDown( Point location ){

		Iterator<IGraphic> itr = m_vectorItem.iterator();
		while( itr.hasNext() ){
			IGraphic igrp = itr.next();
			if( igrp.OnFingerDown(location) ) return true;
		}
		return false;
	}


	public void reconstructionGLObject(){

		int size = m_vectorItem.size();
		for( int cnt = 0; cnt < size; cnt++){
			m_vectorItem.get(cnt).reconstructionGLObject();
		}
	}


	public void destructionGLObject(){
		if( m_vectorItem == null ) return;

		int size = m_vectorItem.size();
		for( int cnt = 0;  cnt < size; cnt++){
			m_vectorItem.get(cnt).destructionGLObject();
		}
	}


	/**
	 * Cleans up the items from last to first, then empties the list so the layer can be filled
	 * again.
	 */
	public void CleanUp(){
		if( m_vectorItem == null ) return;

		int size = m_vectorItem.size();
		if( size > 0 ){
			for( int cnt = size - 1; cnt >= 0; cnt--){
				m_vectorItem.get(cnt).CleanUp();
			}
		}
		m_vectorItem.clear();
	}
}
