/*
 * Hosts one of several screens in a single fragment container, chosen by the launch intent's type
 * extra, and runs the permission requests those screens trigger. Navigator.launch packs the
 * extras; onCreate unpacks them into fields, inflates the layout and calls loadContentByType,
 * which puts a story, article, recording-detail or recording-player fragment in the container and
 * wires its callbacks back here. Cancel and stop callbacks call requestPermission, whose outcome
 * reaches onRequestPermissionsResult or, after the settings screen, onSettingsResult; each either
 * resumes the current fragment, shows the confirm popup or finishes. HomeViewModel lives in a
 * VMStore shared through StoreRegistry.
 */
package quarirex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelLazy;

import com.selberex.bbhszs.sleep.R;
import com.selberex.bbhszs.sleep.func.voice.model.RecommendArticleModel;
import com.common.entity.Recording;
import com.common.entity.Story;
import com.common.utils.VMStore;

import app.base.BaseActivity;
import app.settings.store2.PreferenceStore;
import app.params.Launcher;
import app.attribution.util.StoreRegistry;
import app.codec.StringDecoder;
import app.ui.binding.TitleImageBinding;
import app.sleep.voice.PlaybackFragment;
import app.sleep.voice.RecordingFragment;
import app.sleep.voice.StoryDetailFragment;
import app.sleep.voice.VoiceDetailFragment;
import app.recording.data.AudioRecordUtils;
import app.recording.data.ConfirmPopup;
import app.recommend.viewmodel.HomeViewModel;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class PlaybackActivity extends BaseActivity {

    /**
     * Intent-extra keys and type values, decoded once when the class loads; onCreate reads extras
     * by these keys, and loadContentByType matches the type extra against them.
     */
    public static final String EXTRA_TYPE = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String EXTRA_RECORDING = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String EXTRA_STORY = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String TYPE_SERIES = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String TYPE_STORY = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Assigned in the static block below, together with the shared Navigator instance.
     */
    public static final String EXTRA_ARTICLE;

    public static final Navigator NAVIGATOR;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        EXTRA_ARTICLE = StringDecoder.decode(new byte[]{}, new byte[]{});
        NAVIGATOR = new Navigator(null);
    }

    /**
     * Set in onCreate; showPopup anchors the popup to its root view, so no popup can be shown
     * before onCreate has run.
     */
    public TitleImageBinding binding;
    public RecommendArticleModel article;
    public ConfirmPopup popup;
    /**
     * type picks the fragment in loadContentByType and the resume action in resumeFragment; source
     * decides the story-player hand-off and whether onCreate starts the Launcher task.
     */
    public String type;
    public String source;
    /**
     * Kept only so resumeFragment can reach the live fragment; each stays null until its show
     * method runs, and neither recording screen sets them.
     */
    public PlaybackFragment articleFragment;
    public StoryDetailFragment storyFragment;
    public Story story;
    public Recording recording;
    /**
     * Both launchers are registered while the activity is being constructed, which the Activity
     * Result API requires to happen before the activity is started.
     */
    public ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            PlaybackActivity::onPermissionResult);
    public ActivityResultLauncher<Intent> settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> onSettingsResult(this, result));

    /**
     * Built in the constructor but resolved only on the first getViewModel call.
     */
    public final Lazy<HomeViewModel> viewModel;

    /**
     * Builds and starts the intent for this activity; reached through the static NAVIGATOR.
     */
    public static final class Navigator {
        public Navigator() {
        }

        /**
         * Every argument after context is written as an extra, including nulls, so onCreate sees
         * null for any value not supplied.
         */
        public final void launch(Context context, String type, Recording recording, Story story, String source, Boolean flag, RecommendArticleModel article) {
            Intent intent = new Intent(context, PlaybackActivity.class);
            // Starting an activity from a context that is not an Activity needs an added flag, so
            // one is set only in that case.
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }
            // Each extra key is decoded here at call time rather than taken from the class
            // constants.
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), recording);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), story);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), source);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), flag);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), article);
            context.startActivity(intent);
        }

        /**
         * Bits of mask mark arguments to replace with null: 2 type, 4 recording, 8 story, 16
         * source, 32 flag, 64 article. For example mask 6 nulls type and recording and passes the
         * rest through; bit 1, for context, is never checked.
         */
        public static void launch$default(Navigator navigator, Context context, String type, Recording recording, Story story, String source, Boolean flag, RecommendArticleModel article, int mask, Object marker) {
            if ((mask & 2) != 0) {
                type = null;
            }
            if ((mask & 4) != 0) {
                recording = null;
            }
            Recording recording2 = recording;
            if ((mask & 8) != 0) {
                story = null;
            }
            Story story2 = story;
            if ((mask & 16) != 0) {
                source = null;
            }
            String source2 = source;
            if ((mask & 32) != 0) {
                flag = null;
            }
            Boolean flag2 = flag;
            if ((mask & 64) != 0) {
                article = null;
            }
            navigator.launch(context, type, recording2, story2, source2, flag2, article);
        }

        /**
         * Extra constructor taking a marker argument, used by the static block with null; it only
         * delegates to the no-argument one.
         */
        public Navigator(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Finds or creates the VMStore registered under a fixed key, so every object using that key
     * works from the same store, then sets up the lazy HomeViewModel on it.
     */
    public PlaybackActivity() {
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Reuse the shared view-model store kept under this key, or register a new one.
        VMStore store;
        if (StoreRegistry.getStores().keySet().contains(key)) {
            Object existingStore = StoreRegistry.getStores().get(key);
            // Throws if the key is present but mapped to null, rather than casting null.
            Intrinsics.checkNotNull(existingStore);
            store = (VMStore) existingStore;
        } else {
            store = new VMStore();
            StoreRegistry.getStores().put(key, store);
        }
        store.register(this);
        // ViewModelLazy fetches the store and factory through the two lambdas only on first
        // access; with a null factory, HomeViewModel is made by NewInstanceFactory and kept in the
        // shared store.
        viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(HomeViewModel.class), new ViewModelStoreLambda(store), new ViewModelFactoryLambda(null));
    }

    /**
     * Runs when the settings screen returns. With the permission now held, the popup closes and
     * the current fragment resumes; if not, the activity finishes only while the stored flag is
     * still false, otherwise it stays open with the popup.
     */
    public static final void onSettingsResult(PlaybackActivity playbackActivity, ActivityResult activityResult) {
        if (AudioRecordUtils.hasRecordAudioPermission()) {
            playbackActivity.dismissPopup();
            playbackActivity.resumeFragment();
        } else if (!PreferenceStore.instance.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)) {
            playbackActivity.finish();
        }
    }

    /**
     * Replaces the container with a recording-detail fragment: cancelling finishes the activity,
     * and saving moves straight on to the player for the saved recording.
     */
    public final void openRecordingDetail(Recording recording) {
        RecordingFragment recordingFragment = RecordingFragment.Companion.newInstance(recording);
        recordingFragment.setOnCancel(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                close();
                return Unit.INSTANCE;
            }

            public final void close() {
                PlaybackActivity.this.finish();
            }
        });
        recordingFragment.setOnSaved(new Function1<Recording, Unit>() {
            @Override
            public Unit invoke(Recording recording2) {
                openPlayer(recording2);
                return Unit.INSTANCE;
            }

            public final void openPlayer(Recording recording2) {
                PlaybackActivity.this.openRecordingPlayer(recording2);
            }
        });
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int id = R.id.iz;
        KClass fragmentClass = Reflection.getOrCreateKotlinClass(PlaybackFragment.class);
        // The tag is PlaybackFragment's simple name, the same tag showArticleFragment uses.
        // commitAllowingStateLoss does not throw if the state is already saved, but the change can
        // then be lost on restore.
        transaction.replace(id, recordingFragment, fragmentClass.getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * Replaces the container with the recording player; its dismiss callback is the shared no-op,
     * so dismissing it neither finishes nor navigates.
     */
    public final void openRecordingPlayer(Recording recording) {
        VoiceDetailFragment voiceDetailFragment = VoiceDetailFragment.Companion.newInstance(recording);
        // NoOpLambda.INSTANCE is reused here, not created per call.
        voiceDetailFragment.setOnDismissCallback(NoOpLambda.INSTANCE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int id = R.id.iz;
        KClass fragmentClass = Reflection.getOrCreateKotlinClass(VoiceDetailFragment.class);
        transaction.replace(id, voiceDetailFragment, fragmentClass.getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * Shows the article screen, which is the default when the type is missing or not recognised.
     */
    public final void showArticleFragment() {
        RecommendArticleModel recommendArticleModel = this.article;
        // A missing article extra is not an error: the fragment is built with null content.
        String content = recommendArticleModel != null ? recommendArticleModel.getContent() : null;
        PlaybackFragment playbackFragment = PlaybackFragment.Companion.newInstance(content, false);
        this.articleFragment = playbackFragment;
        // The container is only replaced when newInstance returns a fragment; otherwise nothing is
        // shown.
        if (playbackFragment != null) {
            playbackFragment.setOnCancel(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    askPermission();
                    return Unit.INSTANCE;
                }

                public final void askPermission() {
                    PlaybackActivity.this.requestPermission();
                }
            });
            playbackFragment.setOnRecordingSelected(new Function1<Recording, Unit>() {
                @Override
                public Unit invoke(Recording recording) {
                    openRecording(recording);
                    return Unit.INSTANCE;
                }

                public final void openRecording(Recording recording) {
                    PlaybackActivity.this.openRecordingDetail(recording);
                }
            });
            playbackFragment.setOnDismiss(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    close();
                    return Unit.INSTANCE;
                }

                public final void close() {
                    PlaybackActivity.this.finish();
                }
            });
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            int id = R.id.iz;
            KClass fragmentClass = Reflection.getOrCreateKotlinClass(PlaybackFragment.class);
            transaction.replace(id, playbackFragment, fragmentClass.getSimpleName()).commitAllowingStateLoss();
        }
    }

    /**
     * Forces the lazy view model on first call, creating it in the shared store.
     */
    public final HomeViewModel getViewModel() {
        return this.viewModel.getValue();
    }

    public static final void onPermissionResult(Boolean granted) {
    }

    /**
     * Shows the story screen for the given story, which may be null, and stores it in
     * storyFragment for resumeFragment.
     */
    public final void showStoryFragment(Story story) {
        StoryDetailFragment storyDetailFragment = StoryDetailFragment.companion.newInstance(story);
        this.storyFragment = storyDetailFragment;
        if (storyDetailFragment != null) {
            storyDetailFragment.setStopCallback(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    askPermission();
                    return Unit.INSTANCE;
                }

                public final void askPermission() {
                    PlaybackActivity.this.requestPermission();
                }
            });
            storyDetailFragment.setRecordCallback(new Function1<Recording, Unit>() {
                @Override
                public Unit invoke(Recording recording) {
                    openDetail(recording);
                    return Unit.INSTANCE;
                }

                public final void openDetail(Recording recording) {
                    PlaybackActivity.this.openRecordingDetail(recording);
                }
            });
            storyDetailFragment.setPickCallback(new Function1<Recording, Unit>() {
                @Override
                public Unit invoke(Recording recording) {
                    completeStory(recording);
                    return Unit.INSTANCE;
                }

                public final void completeStory(Recording recording) {
                    // The shared view model's position is set to 1 before any hand-off or finish.
                    PlaybackActivity.this.getViewModel().setPosition(1);
                    // Only when source equals this decoded value does the story player start; a
                    // null source never matches.
                    if (Intrinsics.areEqual(PlaybackActivity.this.source, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        StoryPlayerActivity.Companion companion = StoryPlayerActivity.Companion;
                        PlaybackActivity playbackActivity = PlaybackActivity.this;
                        Story story2 = story;
                        String title = story2 != null ? story2.getTitle() : null;
                        Story story3 = story;
                        String soundUrl = story3 != null ? story3.getSoundUrl() : null;
                        Story story4 = story;
                        String subTitle = story4 != null ? story4.getContent() : null;
                        // The story's content is passed in the subtitle slot; each field is null
                        // when the story is null.
                        companion.start(playbackActivity, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null, title, subTitle, soundUrl, null);
                    }
                    // Finishes after a pick whether or not the story player was started.
                    PlaybackActivity.this.finish();
                }
            });
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            int id = R.id.iz;
            KClass fragmentClass = Reflection.getOrCreateKotlinClass(StoryDetailFragment.class);
            transaction.replace(id, storyDetailFragment, fragmentClass.getSimpleName()).commitAllowingStateLoss();
        }
    }

    /**
     * Closes any popup still showing before making a new one, so at most one confirm popup is open
     * at a time.
     */
    public final void showPopup() {
        ConfirmPopup confirmPopup = this.popup;
        if (confirmPopup != null && confirmPopup.isShowing()) {
            ConfirmPopup confirmPopup2 = this.popup;
            if (confirmPopup2 != null) {
                confirmPopup2.dismiss();
            }
            this.popup = null;
        }
        ConfirmPopup confirmPopup3 = new ConfirmPopup(this, new ConfirmPopup.Listener2() {
            @Override
            public void onConfirm() {
                PlaybackActivity.this.openAppSettings();
            }

            @Override
            public void onClose() {
                ConfirmPopup confirmPopup4 = PlaybackActivity.this.popup;
                if (confirmPopup4 != null) {
                    confirmPopup4.dismiss();
                }
                PlaybackActivity.this.finish();
            }
        });
        this.popup = confirmPopup3;
        if (confirmPopup3 != null) {
            // Shown over the binding root with gravity 0 at offset 0,0.
            confirmPopup3.showAtLocation(this.binding.getRoot(), 0, 0, 0);
        }
    }

    /**
     * For the story type, the story fragment resets its view; for any other type the article
     * fragment starts playback. Recording screens leave both fields null, so nothing runs.
     */
    public final void resumeFragment() {
        if (Intrinsics.areEqual(this.type, TYPE_STORY)) {
            StoryDetailFragment storyDetailFragment = this.storyFragment;
            if (storyDetailFragment != null) {
                storyDetailFragment.resetViewLater();
            }
        } else {
            PlaybackFragment playbackFragment = this.articleFragment;
            if (playbackFragment != null) {
                playbackFragment.startPlayback();
            }
        }
    }

    /**
     * If the system says a rationale should be shown, the confirm popup is shown instead of the
     * request; otherwise the system request is launched.
     */
    public final void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            showPopup();
        } else {
            this.permissionLauncher.launch(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Does nothing unless a popup exists and is showing; clears the field so showPopup starts
     * fresh.
     */
    public final void dismissPopup() {
        ConfirmPopup confirmPopup = this.popup;
        if (confirmPopup != null && confirmPopup.isShowing()) {
            ConfirmPopup confirmPopup2 = this.popup;
            if (confirmPopup2 != null) {
                confirmPopup2.dismiss();
            }
            this.popup = null;
        }
    }

    /**
     * Builds an intent whose data is a URI for this app's package name, and starts it through
     * settingsLauncher so that onSettingsResult runs on return.
     */
    public final void openAppSettings() {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Uri packageUri = Uri.fromParts(StringDecoder.decode(new byte[]{}, new byte[]{}), getPackageName(), null);
        intent.setData(packageUri);
        this.settingsLauncher.launch(intent);
    }

    /**
     * Reads every extra before building the UI, then picks the screen and, when a source extra is
     * present, starts the Launcher task with it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.type = getIntent() != null ? getIntent().getStringExtra(EXTRA_TYPE) : null;
        Intent intent = getIntent();
        // Serializable extras are type-checked, so a value of the wrong type becomes null instead
        // of throwing on the cast.
        Object serializableExtra = intent != null ? intent.getSerializableExtra(EXTRA_RECORDING) : null;
        this.recording = serializableExtra instanceof Recording ? (Recording) serializableExtra : null;
        Intent intent2 = getIntent();
        Object serializableExtra2 = intent2 != null ? intent2.getSerializableExtra(EXTRA_STORY) : null;
        this.story = serializableExtra2 instanceof Story ? (Story) serializableExtra2 : null;
        Intent intent3 = getIntent();
        this.source = intent3 != null ? intent3.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{})) : null;
        Intent intent4 = getIntent();
        Object serializableExtra3 = intent4 != null ? intent4.getSerializableExtra(EXTRA_ARTICLE) : null;
        this.article = serializableExtra3 instanceof RecommendArticleModel ? (RecommendArticleModel) serializableExtra3 : null;
        // The content view is set before loadContentByType runs and before any popup can use the
        // binding root.
        TitleImageBinding titleImageBinding = TitleImageBinding.inflate(getLayoutInflater());
        this.binding = titleImageBinding;
        setContentView(titleImageBinding.getRoot());
        View image = this.binding.imageView;
        image.setOnClickListener(new PlaybackCloseClickListener(image, 800L, this));
        loadContentByType();
        String str = this.source;
        // The Launcher task starts only when a source extra was given; its lambda hands the source
        // to setAdGroup.
        if (str != null) {
            Launcher.launchTask(StringDecoder.decode(new byte[]{}, new byte[]{}), new ArticleUrlLambda(str));
        }
    }

    /**
     * Each branch first compares the type's hashCode with a fixed number and then confirms with
     * equals; a matching hash with different text, a null type or any other value falls through to
     * the article view.
     */
    public final void loadContentByType() {
        String str = this.type;
        if (str != null) {
            int hashCode = str.hashCode();
            if (hashCode != 524929371) {
                if (hashCode != 786783298) {
                    if (hashCode == 1371604802 && str.equals(TYPE_SERIES)) {
                        openRecordingDetail(this.recording);
                        return;
                    }
                } else if (str.equals(EXTRA_RECORDING)) {
                    // A type equal to EXTRA_RECORDING opens the recording player for the recording
                    // extra.
                    openRecordingPlayer(this.recording);
                    return;
                }
            } else if (str.equals(TYPE_STORY)) {
                showStoryFragment(this.story);
                return;
            }
        }
        // Missing or unrecognised types fall back to the article view.
        showArticleFragment();
    }

    /**
     * Handles the outcome of the system permission request, using a stored flag to tell a first
     * refusal from a later one.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (AudioRecordUtils.hasRecordAudioPermission()) {
            dismissPopup();
            resumeFragment();
        } else if (PreferenceStore.instance.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)) {
            showPopup();
        } else {
            PreferenceStore.instance.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
