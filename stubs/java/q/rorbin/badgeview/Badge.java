// Stands in for the BadgeView library's badge interface (q.rorbin.badgeview.Badge), not served by any registry.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge bindTarget(View view);

    Badge setBadgeNumber(int number);

    int getBadgeNumber();

    Badge setGravityOffset(float offset, boolean isDpValue);

    void hide(boolean animate);
}
