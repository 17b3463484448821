package com.elridor.terminal.importer;

/**
 * Each index is the 1-based number from the OBJ face token. A part that is absent keeps the
 * default 0, e.g. "3//5" leaves the texture index at 0.
 */
public class FaceElement
{
	/** The vertex index interleaved into the face string as follows: v/vt/vn */
	private int vertexIndex;
	/** The texture index interleaved into the face string as follows: v/vt/vn */
	private int textureIndex;
	/** The normal index interleaved into the face string as follows: v/vt/vn */
	private int normalIndex;

	public void setVertIndex(int argVertexIndex)
	{
		vertexIndex = argVertexIndex;
	}

	public void setTexIndex(int argTextureIndex)
	{
		textureIndex = argTextureIndex;
	}

	public void setNormIndex(int argNormalIndex)
	{
		normalIndex = argNormalIndex;
	}

	public int getTextureIndex()
	{
		return(textureIndex);
	}

	public int getVertexIndex()
	{
		return(vertexIndex);
	}

	public int getNormalIndex()
	{
		return(normalIndex);
	}

	@Override
	public String toString()
	{
		return "[v=" + vertexIndex + ", t=" + textureIndex + ", n=" + normalIndex + "]";
	}
}
