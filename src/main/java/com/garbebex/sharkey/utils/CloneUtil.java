/*
 * Makes a deep copy of an object by serializing it into an in-memory buffer with Java
 * serialization and reading it straight back, so the object and everything it references must be
 * Serializable.
 */
package com.garbebex.sharkey.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CloneUtil{
    @SuppressWarnings("unchecked")
	public static <T> T cloneTo(T src){
        ByteArrayOutputStream memoryBuffer = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        ObjectInputStream in = null;
        T dist = null;
        try{
	        out = new ObjectOutputStream(memoryBuffer);	
	        out.writeObject(src);
	        // Flush before taking the bytes so that anything the object stream still buffers
	        // reaches memoryBuffer.
	        out.flush();
	        in = new ObjectInputStream(new ByteArrayInputStream(memoryBuffer.toByteArray()));	
	        dist = (T)in.readObject();
        }catch (Exception e){
        	// A failure in serialization or class loading comes out as an unchecked exception, not
        	// as a null result.
        	throw new RuntimeException(e);
        }finally {
            if (out != null){
            	try{
            		out.close();
            	}catch(IOException e){}
            }
            if(in != null){
            	try{
            		in.close();
            	}catch(IOException e){}
            }
        }
        return dist;
    }
}
