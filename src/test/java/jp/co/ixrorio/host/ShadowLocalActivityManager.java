package jp.co.ixrorio.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stands in for the device's embedding of child activities (ActivityGroup/TabActivity), which the
 * host's ActivityThread cannot launch: startActivity creates the child through Robolectric with the
 * group as its parent (isChild()/getParent()) and the group's window as its window's container,
 * resumes it and hands back its window (the group shows its decor view); a started id
 * is reused.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

	@RealObject
	private LocalActivityManager realManager;

	private final Map<String, Activity> children = new HashMap<String, Activity>();
	private Activity current;

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		Activity child = children.get(id);
		if (child == null) {
			Activity parent = ReflectionHelpers.getField(realManager, "mParent");
			ActivityController<Activity> controller = Robolectric.buildActivity(classOf(intent), intent);
			child = controller.get();
			try {
				Field field = Activity.class.getDeclaredField("mParent");
				field.setAccessible(true);
				field.set(child, parent);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(child).setParent(parent);
			// as the device's Activity.attach does for a child: an embedded window has no title (so no action bar)
			child.getWindow().setContainer(parent.getWindow());
			controller.create().start().postCreate(null).resume();
			children.put(id, child);
		}
		current = child;
		return child.getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		return children.get(id);
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current;
	}

	@SuppressWarnings("unchecked")
	private static Class<Activity> classOf(Intent intent) {
		try {
			return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
