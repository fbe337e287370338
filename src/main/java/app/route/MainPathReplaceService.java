/*
 * ARouter consults this service when it builds a path. It redirects exactly /main/mainfragment to
 * /common/main_web_container and passes any other path, and every Uri, through unchanged.
 */
package app.route;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;

/**
 * The main page the launcher opens, "/main/mainfragment", is the main H5 container.
 */
@Route(path = "/main/path_replace")
public class MainPathReplaceService implements PathReplaceService {

    @Override
    public String forString(String path) {
        return "/main/mainfragment".equals(path) ? "/common/main_web_container" : path;
    }

    @Override
    public Uri forUri(Uri uri) {
        return uri;
    }

    @Override
    public void init(Context context) {
    }
}
