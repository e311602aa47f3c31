package com.velmeza.colorflashscreen.b;

import java.io.File;

/**
 * Passes start, progress and finish events to the listener of the given FileStorage. That listener
 * must be set before the download begins, or these callbacks throw.
 */
public final class FileCallback extends com.a.a.c.c
{  
    final FileStorage storage;
    
    public FileCallback(FileStorage instance, String url, String path)
    {
        super(url, path);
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
        super.a(progress);
        float fraction = progress.f;
        storage.listener.onProgress(fraction);
    }
    
    @Override
    public final void a(com.a.a.i.d<File> fileResponse)
    {
        super.a(fileResponse);
        FileStorage.ProgressListener listener = storage.listener;
    }
	
	@Override
	public final void a(com.a.a.j.a.b<File, ? extends com.a.a.j.a.b> request)
	{
		super.a(request);
		storage.listener.onStart();
	}
	
	@Override
	public final void b() {
	    super.b();
	    FileStorage.ProgressListener listener = storage.listener;
	}
}
