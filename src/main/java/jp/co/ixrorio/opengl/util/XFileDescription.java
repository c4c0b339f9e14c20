/*
 * Holds a model's list of meshes; CleanUp cleans up each mesh and then empties the list.
 */
package jp.co.ixrorio.opengl.util;

import java.util.ArrayList;

public class XFileDescription {
	public ArrayList<MeshData> vectorMesh;

	public XFileDescription(){
		vectorMesh = new ArrayList<MeshData>();
	}

	public void CleanUp()
	{
		int size = vectorMesh.size();
		for( int cnt = 0; cnt < size; cnt++ )
		{
			vectorMesh.get(cnt).CleanUp();
		}
		vectorMesh.clear();
	}
}
