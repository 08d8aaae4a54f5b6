// Stand-in for the Share2 library (not served by any registry): sends one file to the system share sheet.
package share2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Share2 {
    private final Activity activity;
    private String contentType = "*/*";
    private Uri fileUri;
    private String title;

    private Share2(Activity activity) {
        this.activity = activity;
    }

    public void shareBySystem() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(contentType);
        send.putExtra(Intent.EXTRA_STREAM, fileUri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, title));
    }

    public static class Builder {
        private final Share2 share;

        public Builder(Activity activity) {
            share = new Share2(activity);
        }

        public Builder setContentType(String contentType) {
            share.contentType = contentType;
            return this;
        }

        public Builder setShareFileUri(Uri uri) {
            share.fileUri = uri;
            return this;
        }

        public Builder setTitle(String title) {
            share.title = title;
            return this;
        }

        public Share2 build() {
            return share;
        }
    }
}
