package com.elridor.terminal.importer;

import static javax.microedition.khronos.opengles.GL11.*;

import android.content.Context;

import com.elridor.terminal.util.OpenGLUtil;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Collects parsed OBJ data, then uploads it once into four VBOs. After buildGeometry only the GL
 * buffer ids, the indices and the texture buffer, if there were texture coordinates, remain usable.
 */
public class OBJModel
{
	// ## temp storage of vertices, textures, indices and elements ##
	// ## since the amount of data isn't known in advance ##
	private ArrayList<Float> verticesList;
	private ArrayList<Float> texturesList;
	private ArrayList<Float> normalsList;
	private ArrayList<FaceElement> faceElementsList;

	// ## native java datatypes ##//
	private float[] vertices;
	private float[] textures;
	private float[] normals;
	private byte[] indices;

	// ## java nio buffers handed to opengl ##
	private FloatBuffer vertexBuffer;
	private FloatBuffer textureBuffer;
	private FloatBuffer normalBuffer;
	private ByteBuffer indexBuffer;

	// ## the vertex, texture, normal and index buffer if vbos in video memory
	private int verticesId;
	private int texturesId;
	private int normalsId;
	private int indicesId;

	// ## textures ##//
	private final int texturePointer;

	public OBJModel(int argTexturePointer)
	{
		texturePointer = argTexturePointer;
		verticesList = new ArrayList<Float>();
		texturesList = new ArrayList<Float>();
		normalsList = new ArrayList<Float>();
		faceElementsList = new ArrayList<FaceElement>();
	}

	public void addVertices(String[] argVertices)
	{
		for (int i = 0; i < argVertices.length; i++)
			verticesList.add(Float.valueOf(argVertices[i]));
	}

	public void addTextureCoords(String[] textureCoords)
	{
		for (int i = 0; i < textureCoords.length; i++)
			texturesList.add(Float.valueOf(textureCoords[i]));
	}

	public void addNormals(String[] normalCoords)
	{
		for (int i = 0; i < normalCoords.length; i++)
			normalsList.add(Float.valueOf(normalCoords[i]));
	}

	public void addFace(FaceElement faceElement)
	{
		// ## Add a face and relative indices ##
		faceElementsList.add(faceElement);
	}

	/** Build the geometry and vbos */
	public void buildGeometry(GL10 argGl, Context context)
	{
		int index = 0;

		// ## only load textures coordinates if there are any, not all models needs ##//
		// ## textures ##
		if (!texturesList.isEmpty())
		{
			textures = new float[texturesList.size()];
			for (final Float elem : texturesList)
				textures[index++] = elem;

			textureBuffer = OpenGLUtil.createBuffer(textures);
		}

		// ## check if there are textures coordinates to load ##//
		if (textures != null)
		{
			// ## one and a half times the texture coordinates (2 per vertex vs 3 per vertex) ##
			vertices = new float[textures.length + (textures.length / 2)];
			normals = new float[textures.length + (textures.length / 2)];

			for (FaceElement element : faceElementsList)
			{
				// ## minus because obj starts with 1 to index and opengl with 0 ##//
				// ## correct vertices ##
				vertices[(element.getTextureIndex() * 3) - 1] = verticesList.get(element.getVertexIndex() * 3 - 1);
				vertices[(element.getTextureIndex() * 3) - 2] = verticesList.get(element.getVertexIndex() * 3 - 2);
				vertices[(element.getTextureIndex() * 3) - 3] = verticesList.get(element.getVertexIndex() * 3 - 3);

				// ## correct normals ##//
				normals[(element.getTextureIndex() * 3) - 1] = normalsList.get(element.getNormalIndex() * 3 - 1);
				normals[(element.getTextureIndex() * 3) - 2] = normalsList.get(element.getNormalIndex() * 3 - 2);
				normals[(element.getTextureIndex() * 3) - 3] = normalsList.get(element.getNormalIndex() * 3 - 3);
			}
		}
		else
		{
			// Without texture coordinates, positions and normals are copied in file order.
			vertices = new float[verticesList.size()];
			normals = new float[normalsList.size()];

			index = 0;
			for (final Float elem : verticesList)
				vertices[index++] = elem;

			index = 0;
			for (final Float elem : normalsList)
				normals[index++] = elem;
		}

		vertexBuffer = OpenGLUtil.createBuffer(vertices);
		normalBuffer = OpenGLUtil.createBuffer(normals);

		// One byte index per face element. Values are 0-based, so at most 256 distinct output
		// vertices can be addressed.
		indices = new byte[faceElementsList.size()];

		index = 0;
		// ## just create an array of indices; without texture coordinates the vertices keep
		// ## their file order, so the vertex index addresses them
		for (FaceElement element : faceElementsList)
			indices[index++] = (byte) ((textures != null ? element.getTextureIndex() : element.getVertexIndex()) - 1);

		indexBuffer = OpenGLUtil.createBuffer(indices);

		GL11 gl11 = (GL11) argGl;

		// ## generate 4 different vbos ##//
		int[] buffer = new int[4];
		gl11.glGenBuffers(4, buffer, 0);
		verticesId = buffer[0];
		texturesId = buffer[1];
		normalsId = buffer[2];
		indicesId = buffer[3];

		// ## bind and static draw vertices (4byte per float) ##
		gl11.glBindBuffer(GL_ARRAY_BUFFER, verticesId);
		// The size is in bytes, 4 per float. For example, 24 floats give 96 bytes.
		gl11.glBufferData(GL_ARRAY_BUFFER, vertices.length * 4, vertexBuffer, GL_STATIC_DRAW);

		// ## bind and static draw normals (4byte per float) ##//
		if (normals != null)
		{
			gl11.glBindBuffer(GL_ARRAY_BUFFER, normalsId);
			gl11.glBufferData(GL_ARRAY_BUFFER, normals.length * 4, normalBuffer, GL_STATIC_DRAW);
		}

		// ## bind and static draw texture data (4byte per float) ##//
		if (textures != null)
		{
			gl11.glBindBuffer(GL_ARRAY_BUFFER, texturesId);
			gl11.glBufferData(GL_ARRAY_BUFFER, textures.length * 4, textureBuffer, GL_STATIC_DRAW);
		}

		// ## bind and static draw indices (1 byte per index)
		gl11.glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, indicesId);
		// Indices are bytes, so the length equals the byte size.
		gl11.glBufferData(GL_ELEMENT_ARRAY_BUFFER, indices.length, indexBuffer, GL_STATIC_DRAW);

		// ## remove data from ram if data is stored in vbos and buffers
		texturesList.clear();
		verticesList.clear();
		normalsList.clear();
		faceElementsList.clear();
		texturesList = null;
		verticesList = null;
		normalsList = null;
		faceElementsList = null;
		vertices = null;
		textures = null;
		normals = null;
	}

	/**
	 * Assumes buildGeometry has run on the same GL context, since it uses the stored buffer ids
	 * and indices.length.
	 */
	public void draw(GL10 argGl)
	{
		GL11 gl11 = (GL11) argGl;

		// ## counter-clockwise faces are front faces ##//
		gl11.glFrontFace(GL_CCW);

		// ## bind the texture we use
		gl11.glBindTexture(GL_TEXTURE_2D, texturePointer);

		// ## bind the vbos for vertices, textures and normals
		gl11.glBindBuffer(GL_ARRAY_BUFFER, verticesId);
		gl11.glVertexPointer(3, GL_FLOAT, 0, 0);

		gl11.glBindBuffer(GL_ARRAY_BUFFER, texturesId);
		// 2 floats per texture coordinate and 3 per position, matching the layout built in
		// buildGeometry.
		gl11.glTexCoordPointer(2, GL_FLOAT, 0, 0);

		gl11.glBindBuffer(GL_ARRAY_BUFFER, normalsId);
		gl11.glNormalPointer(GL_FLOAT, 0, 0);

		// ## draw the geometry with bindbuffers ##
		gl11.glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, indicesId);
		gl11.glEnableClientState(GL_VERTEX_ARRAY);
		// A model without texture coordinates left its texture buffer without data.
		if (textureBuffer != null)
			gl11.glEnableClientState(GL_TEXTURE_COORD_ARRAY);
		gl11.glEnableClientState(GL_NORMAL_ARRAY);
		gl11.glDrawElements(GL_TRIANGLES, indices.length, GL_UNSIGNED_BYTE, 0);
		gl11.glDisableClientState(GL_VERTEX_ARRAY);
		gl11.glDisableClientState(GL_TEXTURE_COORD_ARRAY);
		gl11.glDisableClientState(GL_NORMAL_ARRAY);

		// ## disable the vbos ##//
		gl11.glBindBuffer(GL_ARRAY_BUFFER, 0);
		gl11.glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);
	}
}
