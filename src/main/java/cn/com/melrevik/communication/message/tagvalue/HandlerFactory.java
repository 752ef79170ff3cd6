/*
 * Holds one StringValueHandler per tag value type, all created together on the first call to
 * instance(). S, N, U, H and G map to the asc, cn, utf, hex and gbk handlers. Callers fetch the
 * shared factory and ask it for the handler of an ETagType.
 */
package cn.com.melrevik.communication.message.tagvalue;

import cn.com.melrevik.communication.message.enumerate.ETagType;

import java.util.HashMap;
import java.util.Map;

import unnamed.HandlerMapException;

/**
 * 针对标签值对外提供了一个统一的数据格式，将标签按照提供的数据格式进行转换 <br>
 * 此类获取具体对标签值进行处理的对象
 * 
 */
public class HandlerFactory {

	private static HandlerFactory singleton;

	/**
	 * Filled once in the constructor and only read afterwards, so every caller receives the same
	 * handler object.
	 */
	private Map<ETagType, StringValueHandler> handlers;

	private HandlerFactory()
	{
		handlers = new HashMap<ETagType, StringValueHandler>();
		initHandlers();
	}
	
	private final void initHandlers()
	{
		try
		{
			handlers.put(ETagType.S, new StringValueHandler4asc());
			handlers.put(ETagType.N, new StringValueHandler4cn());
			handlers.put(ETagType.U, new StringValueHandler4utf());
			handlers.put(ETagType.H, new StringValueHandler4hex());
			handlers.put(ETagType.G, new StringValueHandler4gbk());
		}
		catch (HandlerMapException e)
		{
			
		}
	}

	public static HandlerFactory instance()
	{
		if(singleton == null)
		{
			singleton = new HandlerFactory();
		}
		
		return singleton;
	}

	public StringValueHandler getStringValueHandle(ETagType eTagType)
	{
		StringValueHandler vh = null;

		try
		{
			// A type with no entry yields null.
			vh = handlers.get(eTagType);
		}
		catch (HandlerMapException e)
		{
			
		}
		
		return vh;
	}

}
