/*
 * Checks ServiceManager's account handling and a topic metadata model under Robolectric. Each test
 * builds managers through start() on the same app storage. A login must survive a restart and
 * block a different account. A logout must clear the stored login and return to the default
 * container, which still provides the event service. The topic test stores event names through one
 * model, reads them back through a new one, then removes them with a second topic change.
 */
package app.service;

import android.content.Context;

import app.autopilot.internal.runtime.service.contract.account.event.EventService;

import net.vallara.autopilot.AutopilotAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import sdk.app.core.engine.service.event.topic.change.data.TopicChangeData;
import topic.eventmeta.TopicEventMeta;
import topic.eventmeta.TopicEventMetaModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AutopilotServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AccountId alice = AccountId.fromId("alice");

    /** A ServiceManager on the app's storage, as after a (re)start. */
    private ServiceManager start() {
        // Each call makes a new manager, so any state that carries over between calls can come
        // only from what init reads back from storage.
        ServiceManager manager = new ServiceManager();
        manager.init(context);
        return manager;
    }

    @Test
    public void loginSurvivesRestartAndKeepsOutAnotherAccount() {
        // App.onCreate started a ServiceManager, which recorded the first version.
        assertTrue(context.getSharedPreferences("autopilot_shared_settings", Context.MODE_PRIVATE).contains("first_version_code"));
        // login gives null on success and an AccountError otherwise.
        assertNull(start().login(alice));

        // The new manager restores alice's login from storage, so her service exists and bob is
        // refused while she is logged in.
        ServiceManager restarted = start();
        assertNotNull(restarted.getService(alice));
        assertEquals(AutopilotAccount.AccountError.ANOTHER_ACCOUNT_ALREADY_LOGIN, restarted.login(AccountId.fromId("bob")));
    }

    @Test
    public void logoutReturnsToTheDefaultContainer() {
        ServiceManager manager = start();
        manager.login(alice);
        assertNull(manager.logout(alice));

        assertNull(manager.getService(alice));
        assertNotNull(manager.getService(AccountId.DEFAULT).getContract(EventService.class));
        // A fresh manager reads back no logged-in account, so the logout was written to storage.
        assertNull(start().loginAccountId);
    }

    @Test
    public void topicEventMetaIsStoredAndRemovedOnTopicChange() {
        TopicEventMetaModel model = start().serviceRegistry.getService(TopicEventMetaModel.class);
        // The third argument carries the topic meta to store; at the next change, the first
        // argument names the topic to remove.
        model.onTopicsChanged(new TopicChangeData(null, null, Collections.singletonList(new TopicEventMeta("topic-a", Arrays.asList("show", "click"))), null));
        // A new model has an empty cache, so it reads the database.
        assertEquals(Arrays.asList("show", "click"), new TopicEventMetaModel().getMeta("topic-a").getEventNames());

        model.onTopicsChanged(new TopicChangeData(Collections.singletonList("topic-a"), null, null, null));
        // After removal the model gives null for the topic rather than an empty meta.
        assertNull(model.getMeta("topic-a"));
    }
}
