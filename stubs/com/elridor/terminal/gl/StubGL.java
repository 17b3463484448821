package com.elridor.terminal.gl;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL11;

/**
 * Stands in for the device's OpenGL ES 1.1 context (GL10 and GL11), which Robolectric does not
 * provide. It hands out fresh buffer and texture names, answers the few queries plausibly and
 * draws nothing. Tests pass it to RenderView's onSurfaceCreated, onSurfaceChanged and onDrawFrame
 * in place of GLSurfaceView's render thread.
 */
public class StubGL implements GL11 {
	/** Buffers and textures share one counter, so every name handed out is fresh and non-zero. */
	private int lastName;

	/**
	 * Names only ever increase and are never handed out again after glDeleteBuffers or
	 * glDeleteTextures, which keep nothing. A real context may reuse any name that is no longer in
	 * use.
	 */
	private void generate(int count, IntBuffer names) {
		for (int i = 0; i < count; i++)
			names.put(++lastName);
	}

	/**
	 * True for every name ever generated, even one never bound or already deleted. A real context
	 * answers false for both cases, since a generated name becomes a buffer only once bound.
	 */
	public boolean glIsBuffer(int name) { return name > 0 && name <= lastName; }
	/**
	 * Always false, even right after glEnable, since no state is kept. A real context reports what
	 * glEnable and glDisable set.
	 */
	public boolean glIsEnabled(int cap) { return false; }
	/**
	 * As with glIsBuffer, a name counts as a texture here before any glBindTexture and after
	 * deletion, where a real context answers false.
	 */
	public boolean glIsTexture(int name) { return name > 0 && name <= lastName; }
	/**
	 * Never reports an error, so calls that a real context would reject, such as those with an
	 * invalid enum, pass unnoticed.
	 */
	public int glGetError() { return GL_NO_ERROR; }
	/**
	 * Vendor, renderer and extensions all give "StubGL", so a search of the extension string finds
	 * no real extension name.
	 */
	public String glGetString(int name) { return name == GL_VERSION ? "OpenGL ES-CM 1.1" : "StubGL"; }
	public void glActiveTexture(int arg0) {}
	public void glAlphaFunc(int arg0, float arg1) {}
	public void glAlphaFuncx(int arg0, int arg1) {}
	public void glBindBuffer(int arg0, int arg1) {}
	public void glBindTexture(int arg0, int arg1) {}
	public void glBlendFunc(int arg0, int arg1) {}
	/**
	 * The data is dropped, so nothing uploaded can be read back or drawn.
	 */
	public void glBufferData(int arg0, int arg1, Buffer arg2, int arg3) {}
	public void glBufferSubData(int arg0, int arg1, int arg2, Buffer arg3) {}
	public void glClear(int arg0) {}
	public void glClearColor(float arg0, float arg1, float arg2, float arg3) {}
	public void glClearColorx(int arg0, int arg1, int arg2, int arg3) {}
	public void glClearDepthf(float arg0) {}
	public void glClearDepthx(int arg0) {}
	public void glClearStencil(int arg0) {}
	public void glClientActiveTexture(int arg0) {}
	public void glClipPlanef(int arg0, float[] arg1, int arg2) {}
	public void glClipPlanef(int arg0, FloatBuffer arg1) {}
	public void glClipPlanex(int arg0, int[] arg1, int arg2) {}
	public void glClipPlanex(int arg0, IntBuffer arg1) {}
	public void glColor4f(float arg0, float arg1, float arg2, float arg3) {}
	public void glColor4ub(byte arg0, byte arg1, byte arg2, byte arg3) {}
	public void glColor4x(int arg0, int arg1, int arg2, int arg3) {}
	public void glColorMask(boolean arg0, boolean arg1, boolean arg2, boolean arg3) {}
	public void glColorPointer(int arg0, int arg1, int arg2, int arg3) {}
	public void glColorPointer(int arg0, int arg1, int arg2, Buffer arg3) {}
	public void glCompressedTexImage2D(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, Buffer arg7) {}
	public void glCompressedTexSubImage2D(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, Buffer arg8) {}
	public void glCopyTexImage2D(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7) {}
	public void glCopyTexSubImage2D(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7) {}
	public void glCullFace(int arg0) {}
	public void glDeleteBuffers(int arg0, int[] arg1, int arg2) {}
	public void glDeleteBuffers(int arg0, IntBuffer arg1) {}
	public void glDeleteTextures(int arg0, int[] arg1, int arg2) {}
	public void glDeleteTextures(int arg0, IntBuffer arg1) {}
	public void glDepthFunc(int arg0) {}
	public void glDepthMask(boolean arg0) {}
	public void glDepthRangef(float arg0, float arg1) {}
	public void glDepthRangex(int arg0, int arg1) {}
	public void glDisable(int arg0) {}
	public void glDisableClientState(int arg0) {}
	/**
	 * Draws nothing, and neither do the other draw and clear calls. No pixels are produced.
	 */
	public void glDrawArrays(int arg0, int arg1, int arg2) {}
	public void glDrawElements(int arg0, int arg1, int arg2, int arg3) {}
	public void glDrawElements(int arg0, int arg1, int arg2, Buffer arg3) {}
	public void glEnable(int arg0) {}
	public void glEnableClientState(int arg0) {}
	public void glFinish() {}
	public void glFlush() {}
	public void glFogf(int arg0, float arg1) {}
	public void glFogfv(int arg0, float[] arg1, int arg2) {}
	public void glFogfv(int arg0, FloatBuffer arg1) {}
	public void glFogx(int arg0, int arg1) {}
	public void glFogxv(int arg0, int[] arg1, int arg2) {}
	public void glFogxv(int arg0, IntBuffer arg1) {}
	public void glFrontFace(int arg0) {}
	public void glFrustumf(float arg0, float arg1, float arg2, float arg3, float arg4, float arg5) {}
	public void glFrustumx(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {}
	public void glGenBuffers(int count, int[] names, int offset) { generate(count, IntBuffer.wrap(names, offset, count)); }
	public void glGenBuffers(int count, IntBuffer names) { generate(count, names.duplicate()); }
	public void glGenTextures(int count, int[] names, int offset) { generate(count, IntBuffer.wrap(names, offset, count)); }
	public void glGenTextures(int count, IntBuffer names) { generate(count, names.duplicate()); }
	public void glGetBooleanv(int arg0, boolean[] arg1, int arg2) {}
	public void glGetBooleanv(int arg0, IntBuffer arg1) {}
	public void glGetBufferParameteriv(int arg0, int arg1, int[] arg2, int arg3) {}
	public void glGetBufferParameteriv(int arg0, int arg1, IntBuffer arg2) {}
	public void glGetClipPlanef(int arg0, float[] arg1, int arg2) {}
	public void glGetClipPlanef(int arg0, FloatBuffer arg1) {}
	public void glGetClipPlanex(int arg0, int[] arg1, int arg2) {}
	public void glGetClipPlanex(int arg0, IntBuffer arg1) {}
	public void glGetFixedv(int arg0, int[] arg1, int arg2) {}
	public void glGetFixedv(int arg0, IntBuffer arg1) {}
	public void glGetFloatv(int arg0, float[] arg1, int arg2) {}
	public void glGetFloatv(int arg0, FloatBuffer arg1) {}
	/**
	 * None of the glGet queries write to their output, so the caller reads whatever the array or
	 * buffer already held, for example zeros in a new array. A real context fills in the queried
	 * values.
	 */
	public void glGetIntegerv(int arg0, int[] arg1, int arg2) {}
	public void glGetIntegerv(int arg0, IntBuffer arg1) {}
	public void glGetLightfv(int arg0, int arg1, float[] arg2, int arg3) {}
	public void glGetLightfv(int arg0, int arg1, FloatBuffer arg2) {}
	public void glGetLightxv(int arg0, int arg1, int[] arg2, int arg3) {}
	public void glGetLightxv(int arg0, int arg1, IntBuffer arg2) {}
	public void glGetMaterialfv(int arg0, int arg1, float[] arg2, int arg3) {}
	public void glGetMaterialfv(int arg0, int arg1, FloatBuffer arg2) {}
	public void glGetMaterialxv(int arg0, int arg1, int[] arg2, int arg3) {}
	public void glGetMaterialxv(int arg0, int arg1, IntBuffer arg2) {}
	public void glGetPointerv(int arg0, Buffer[] arg1) {}
	public void glGetTexEnviv(int arg0, int arg1, int[] arg2, int arg3) {}
	public void glGetTexEnviv(int arg0, int arg1, IntBuffer arg2) {}
	public void glGetTexEnvxv(int arg0, int arg1, int[] arg2, int arg3) {}
	public void glGetTexEnvxv(int arg0, int arg1, IntBuffer arg2) {}
	public void glGetTexParameterfv(int arg0, int arg1, float[] arg2, int arg3) {}
	public void glGetTexParameterfv(int arg0, int arg1, FloatBuffer arg2) {}
	public void glGetTexParameteriv(int arg0, int arg1, int[] arg2, int arg3) {}
	public void glGetTexParameteriv(int arg0, int arg1, IntBuffer arg2) {}
	public void glGetTexParameterxv(int arg0, int arg1, int[] arg2, int arg3) {}
	public void glGetTexParameterxv(int arg0, int arg1, IntBuffer arg2) {}
	public void glHint(int arg0, int arg1) {}
	public void glLightModelf(int arg0, float arg1) {}
	public void glLightModelfv(int arg0, float[] arg1, int arg2) {}
	public void glLightModelfv(int arg0, FloatBuffer arg1) {}
	public void glLightModelx(int arg0, int arg1) {}
	public void glLightModelxv(int arg0, int[] arg1, int arg2) {}
	public void glLightModelxv(int arg0, IntBuffer arg1) {}
	public void glLightf(int arg0, int arg1, float arg2) {}
	public void glLightfv(int arg0, int arg1, float[] arg2, int arg3) {}
	public void glLightfv(int arg0, int arg1, FloatBuffer arg2) {}
	public void glLightx(int arg0, int arg1, int arg2) {}
	public void glLightxv(int arg0, int arg1, int[] arg2, int arg3) {}
	public void glLightxv(int arg0, int arg1, IntBuffer arg2) {}
	public void glLineWidth(float arg0) {}
	public void glLineWidthx(int arg0) {}
	public void glLoadIdentity() {}
	public void glLoadMatrixf(float[] arg0, int arg1) {}
	public void glLoadMatrixf(FloatBuffer arg0) {}
	public void glLoadMatrixx(int[] arg0, int arg1) {}
	public void glLoadMatrixx(IntBuffer arg0) {}
	public void glLogicOp(int arg0) {}
	public void glMaterialf(int arg0, int arg1, float arg2) {}
	public void glMaterialfv(int arg0, int arg1, float[] arg2, int arg3) {}
	public void glMaterialfv(int arg0, int arg1, FloatBuffer arg2) {}
	public void glMaterialx(int arg0, int arg1, int arg2) {}
	public void glMaterialxv(int arg0, int arg1, int[] arg2, int arg3) {}
	public void glMaterialxv(int arg0, int arg1, IntBuffer arg2) {}
	public void glMatrixMode(int arg0) {}
	public void glMultMatrixf(float[] arg0, int arg1) {}
	public void glMultMatrixf(FloatBuffer arg0) {}
	public void glMultMatrixx(int[] arg0, int arg1) {}
	public void glMultMatrixx(IntBuffer arg0) {}
	public void glMultiTexCoord4f(int arg0, float arg1, float arg2, float arg3, float arg4) {}
	public void glMultiTexCoord4x(int arg0, int arg1, int arg2, int arg3, int arg4) {}
	public void glNormal3f(float arg0, float arg1, float arg2) {}
	public void glNormal3x(int arg0, int arg1, int arg2) {}
	public void glNormalPointer(int arg0, int arg1, int arg2) {}
	public void glNormalPointer(int arg0, int arg1, Buffer arg2) {}
	public void glOrthof(float arg0, float arg1, float arg2, float arg3, float arg4, float arg5) {}
	public void glOrthox(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {}
	public void glPixelStorei(int arg0, int arg1) {}
	public void glPointParameterf(int arg0, float arg1) {}
	public void glPointParameterfv(int arg0, float[] arg1, int arg2) {}
	public void glPointParameterfv(int arg0, FloatBuffer arg1) {}
	public void glPointParameterx(int arg0, int arg1) {}
	public void glPointParameterxv(int arg0, int[] arg1, int arg2) {}
	public void glPointParameterxv(int arg0, IntBuffer arg1) {}
	public void glPointSize(float arg0) {}
	public void glPointSizePointerOES(int arg0, int arg1, Buffer arg2) {}
	public void glPointSizex(int arg0) {}
	public void glPolygonOffset(float arg0, float arg1) {}
	public void glPolygonOffsetx(int arg0, int arg1) {}
	public void glPopMatrix() {}
	public void glPushMatrix() {}
	/**
	 * Leaves the buffer as given, where a real context copies the framebuffer pixels into it.
	 */
	public void glReadPixels(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, Buffer arg6) {}
	public void glRotatef(float arg0, float arg1, float arg2, float arg3) {}
	public void glRotatex(int arg0, int arg1, int arg2, int arg3) {}
	public void glSampleCoverage(float arg0, boolean arg1) {}
	public void glSampleCoveragex(int arg0, boolean arg1) {}
	public void glScalef(float arg0, float arg1, float arg2) {}
	public void glScalex(int arg0, int arg1, int arg2) {}
	public void glScissor(int arg0, int arg1, int arg2, int arg3) {}
	public void glShadeModel(int arg0) {}
	public void glStencilFunc(int arg0, int arg1, int arg2) {}
	public void glStencilMask(int arg0) {}
	public void glStencilOp(int arg0, int arg1, int arg2) {}
	public void glTexCoordPointer(int arg0, int arg1, int arg2, int arg3) {}
	public void glTexCoordPointer(int arg0, int arg1, int arg2, Buffer arg3) {}
	public void glTexEnvf(int arg0, int arg1, float arg2) {}
	public void glTexEnvfv(int arg0, int arg1, float[] arg2, int arg3) {}
	public void glTexEnvfv(int arg0, int arg1, FloatBuffer arg2) {}
	public void glTexEnvi(int arg0, int arg1, int arg2) {}
	public void glTexEnviv(int arg0, int arg1, int[] arg2, int arg3) {}
	public void glTexEnviv(int arg0, int arg1, IntBuffer arg2) {}
	public void glTexEnvx(int arg0, int arg1, int arg2) {}
	public void glTexEnvxv(int arg0, int arg1, int[] arg2, int arg3) {}
	public void glTexEnvxv(int arg0, int arg1, IntBuffer arg2) {}
	/**
	 * The image is ignored and no texture storage is made, so texture uploads only need to get
	 * through without throwing.
	 */
	public void glTexImage2D(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, Buffer arg8) {}
	public void glTexParameterf(int arg0, int arg1, float arg2) {}
	public void glTexParameterfv(int arg0, int arg1, float[] arg2, int arg3) {}
	public void glTexParameterfv(int arg0, int arg1, FloatBuffer arg2) {}
	public void glTexParameteri(int arg0, int arg1, int arg2) {}
	public void glTexParameteriv(int arg0, int arg1, int[] arg2, int arg3) {}
	public void glTexParameteriv(int arg0, int arg1, IntBuffer arg2) {}
	public void glTexParameterx(int arg0, int arg1, int arg2) {}
	public void glTexParameterxv(int arg0, int arg1, int[] arg2, int arg3) {}
	public void glTexParameterxv(int arg0, int arg1, IntBuffer arg2) {}
	public void glTexSubImage2D(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, Buffer arg8) {}
	public void glTranslatef(float arg0, float arg1, float arg2) {}
	public void glTranslatex(int arg0, int arg1, int arg2) {}
	public void glVertexPointer(int arg0, int arg1, int arg2, int arg3) {}
	public void glVertexPointer(int arg0, int arg1, int arg2, Buffer arg3) {}
	public void glViewport(int arg0, int arg1, int arg2, int arg3) {}
}
