package com.elridor.terminal.importer;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class OBJImporter
{
	private static final String SLASH = "/";
	private static final String SPACE = " ";
	private static final String EMPTY_STRING = "";

	/**
	 * The trailing space in each key keeps "v " from matching "vt " and "vn " lines, so the order
	 * of the checks below does not matter.
	 */
	private static final String KEY_TEXTURE = "vt ";
	private static final String KEY_OBJECT = "o ";
	private static final String KEY_NORMAL = "vn ";
	private static final String KEY_VERTEX = "v ";
	private static final String KEY_FACE = "f ";

	private final Context context;
	private final int geometryId;
	private final int texturePointer;

	public OBJImporter(Context argContext, int argGeometryId, int argTexturePointer)
	{
		context = argContext;
		geometryId = argGeometryId;
		texturePointer = argTexturePointer;
	}

	public OBJModel[] performImport(GL10 argGl)
	{
		Resources res = context.getResources();
		InputStream inputStream = res.openRawResource(geometryId);

		String line = null;

		OBJModel obj = null;
		ArrayList<OBJModel> models = new ArrayList<OBJModel>();
		BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));

		// The reader, and with it the resource stream, is closed when reading ends.
		try (br)
		{
			// Vertex, texture, normal and face lines go to the last object started by an "o "
			// line.
			while ((line = br.readLine()) != null)
			{
				if (line.startsWith(KEY_OBJECT))
				{
					// ## create a new object on key found.
					obj = new OBJModel(texturePointer);
					models.add(obj);
				}
				else if (line.startsWith(KEY_VERTEX))
				{
					String v = getValue(line, KEY_VERTEX); // isolate the numbers.
					obj.addVertices(v.split(SPACE)); // split to numbers and add to object.
				}
				else if (line.startsWith(KEY_TEXTURE))
				{
					String t = getValue(line, KEY_TEXTURE);
					obj.addTextureCoords(t.split(SPACE));
				}
				else if (line.startsWith(KEY_NORMAL))
				{
					String n = getValue(line, KEY_NORMAL);
					obj.addNormals(n.split(SPACE));
				}
				else if (line.startsWith(KEY_FACE))
				{
					String f = getValue(line, KEY_FACE);
					// Values must be separated by single spaces. A double space yields an empty
					// token, which fails to parse as a number.
					String[] faces = f.split(SPACE); // split the elements
					for (int i = 0; i < faces.length; i++)
					{
						// split the elements to faceIndexes. v/vt/vn consists
						// these 3
						String[] faceIndexes = faces[i].split(SLASH);
						FaceElement faceElement = new FaceElement(); // create new element

						// if elements is greater than or equal 1, v is included
						if (faceIndexes.length >= 1)
						{
							faceElement.setVertIndex(Integer.parseInt(faceIndexes[0]));
						}
						// if elements are greater than or equal 2, vt is included
						if (faceIndexes.length >= 2 && !faceIndexes[1].equals(EMPTY_STRING))
						{
							faceElement.setTexIndex(Integer.parseInt(faceIndexes[1]));
						}
						// if elements are greater than or equal 3, vn is included
						if (faceIndexes.length >= 3 && !faceIndexes[2].equals(EMPTY_STRING))
						{
							faceElement.setNormIndex(Integer.parseInt(faceIndexes[2]));
						}
						obj.addFace(faceElement);
					}
				}
			}
		}
		catch (IOException e)
		{
			// On a read error, the objects read so far are still built and returned.
			Log.e(getClass().getName(), "Could not read model file " + res.getResourceName(geometryId), e);
		}

		// ## build meshs for each object
		for (OBJModel objModel : models)
		{
			objModel.buildGeometry(argGl, context);
		}
		return models.toArray(new OBJModel[models.size()]);
	}

	/**
	 * Strips the key with its space, e.g. "v 1 2 3" gives "1 2 3".
	 */
	private static String getValue(String argLine, String argKey)
	{
		return(argLine.substring(argKey.length()));
	}
}
