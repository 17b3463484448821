package com.elridor.terminal.importer;

/**
 * Each index is the 1-based number from the OBJ face token. A part that is absent keeps the
 * default 0, e.g. "3//5" leaves the texture index at 0.
 */
public class FaceElement
{
	/** The vertex index interleaved into the face string as follows: v/vt/vn */
	private byte vertexIndex;
	/** The texture index interleaved into the face string as follows: v/vt/vn */
	private byte textureIndex;
	/** The normale index interleaved into the face string as follows: v/vt/vn */
	private byte normaleIndex;

	public void setVertIndex(byte argVertexIndex)
	{
		vertexIndex = argVertexIndex;
	}

	public void setTexIndex(byte argTextureIndex)
	{
		textureIndex = argTextureIndex;
	}

	public void setNormIndex(byte argNormaleIndex)
	{
		normaleIndex = argNormaleIndex;
	}

	public byte getTextureIndex()
	{
		return(textureIndex);
	}

	public byte getVertexIndex()
	{
		return(vertexIndex);
	}

	public byte getNormaleIndex()
	{
		return(normaleIndex);
	}

	@Override
	public String toString()
	{
		return "[v=" + vertexIndex + ", t=" + textureIndex + ", n=" + normaleIndex + "]";
	}
}
