/*
 * Extends com.a.a.c.c, built from a folder and a file name, and passes start, progress and finish
 * events on to the listener held by a FileStorage. The listener must be set on that storage before
 * any event arrives, because each forwarding call uses it with no null check.
 */
package com.velmeza.colorflashscreen.b;

import java.io.File;

public final class FileCallback extends com.a.a.c.c
{  
    final FileStorage storage;
    
    public FileCallback(FileStorage instance, String folder, String fileName)
    {
        super(folder, fileName);
        storage = instance;
    }

    @Override
    public final void a()
    {
    	storage.listener.onFinish();
    }

    @Override
    public final void a(com.a.a.i.c progress)
    {
        // The superclass handler runs first, then field f of the progress object goes unchanged to
        // onProgress as the float progress value.
        super.a(progress);
        storage.listener.onProgress(progress.f);
    }
    
    @Override
    public final void a(com.a.a.i.d<File> fileResponse)
    {
        super.a(fileResponse);
    }
	
	@Override
	public final void a(com.a.a.j.a.b<File, ? extends com.a.a.j.a.b> request)
	{
		super.a(request);
		// onStart fires only after the superclass has handled the request.
		storage.listener.onStart();
	}
	
	@Override
	public final void b() {
	    super.b();
	}
}
