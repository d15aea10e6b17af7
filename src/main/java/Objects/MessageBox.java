/*
 * A scene2d Window that lays itself out as one of two dialogs. setMeSetup builds a prompt with a
 * blinking wrapped message and next and cancel buttons. setUpFinish builds a results panel whose
 * rows, title and next button appear through timed actions, playing sounds through AudioManager.
 * Callers pick one setup after construction, then fetch the buttons to attach listeners.
 * setContent changes the prompt text and needs setMeSetup to have run, since only that method
 * creates the label.
 */
package Objects;

import Manager.AudioManager;

import Util.Constans;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

public class MessageBox extends Window {
    private ImageTextButton yesButton;
    private ImageTextButton nextButton;
    private ImageTextButton cancelButton;
    private Label content;
    private Label title;
    private HorizontalGroup hozGroup;



    public MessageBox(String title, Skin skin)     {
        super(title,skin);
    }

    public MessageBox(String title, Skin skin, String style)     {
        super(title,skin,style);
    }

    /**
     * The window's table is appended with add and the window is not cleared first, so calling a
     * setup method twice stacks a second table.
     */
    public void setMeSetup(String str, String nextStr, String cancelStr, int x, int y, int w, int h) {
        setSize(w,h);
        setPosition(x,y);

        Table tb = new Table();

        content = new Label(str, getSkin(), "boxfont", "black");
        content.setWrap(true);
        content.setAlignment(Align.center);
        // A repeat count of -1 runs forever. Each cycle fades out over 1 s and back in over 1 s,
        // so the text blinks every 2 s.
        Action flipTitle = Actions.repeat(-1, Actions.sequence(
                Actions.fadeOut(1),
                Actions.fadeIn(1)));
        content.addAction(flipTitle);

        // The message cell is fixed at 660 by 200, and wrapping keeps long text inside that width;
        // expand gives the cell any spare room in the table.
        tb.add(content).width(660).height(200).expand();
        tb.row();

        Table buttonTb = new Table();

        nextButton = new ImageTextButton(nextStr,getSkin(), "messbutton");
        // Both buttons expand, so they share the button row's spare width evenly.
        buttonTb.add(nextButton).expand();

        cancelButton = new ImageTextButton(cancelStr,getSkin(), "messbutton");
        buttonTb.add(cancelButton).expand();

        tb.add(buttonTb);
        add(tb);

    }
    /**
     * Result panel: the four stat rows appear 0.2 s apart, each with the bar sound. The title
     * follows at 2 s with the win or lose sound, then the next button at 2.5 s.
     */
    public void setUpFinish(String str, String downStr, String accuracyStr, String targetStr, String totalScoreStr,
                            String nextStr, int x, int y, int w, int h, boolean isWin) {
        setSize(w,h);
        setPosition(x,y);

        Table tb = new Table();

        // This local title shadows the Label field, which this method leaves unset.
        ImageTextButton title = new ImageTextButton(str,getSkin(),"titlebutton");
        tb.add(title).row();

        ImageTextButton zombieDown = new ImageTextButton(downStr,getSkin(), "barbutton");
        tb.add(zombieDown).row();
        // Each row starts hidden and its delayed action shows it. Actions advance only when the
        // stage acts, so the delays count from when the window starts being updated.
        zombieDown.setVisible(false);
        zombieDown.addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
            @Override
            public void run() {
                AudioManager.instance.play(Constans.SOUND_BAR_BOX);
                zombieDown.setVisible(true);
            }
        })));

        ImageTextButton accuracy = new ImageTextButton(accuracyStr,getSkin(), "barbutton");
        tb.add(accuracy).row();
        accuracy.setVisible(false);
        accuracy.addAction(Actions.delay(0.4f, Actions.run(new Runnable() {
            @Override
            public void run() {
                AudioManager.instance.play(Constans.SOUND_BAR_BOX);
                accuracy.setVisible(true);
            }
        })));

        ImageTextButton target = new ImageTextButton(targetStr,getSkin(), "barbutton");
        tb.add(target).row();
        target.setVisible(false);
        target.addAction(Actions.delay(0.6f, Actions.run(new Runnable() {
            @Override
            public void run() {
                AudioManager.instance.play(Constans.SOUND_BAR_BOX);
                target.setVisible(true);
            }
        })));

        ImageTextButton score = new ImageTextButton(totalScoreStr,getSkin(), "barbutton");
        tb.add(score).row();
        score.setVisible(false);
        score.addAction(Actions.delay(0.8f, Actions.run(new Runnable() {
            @Override
            public void run() {
                AudioManager.instance.play(Constans.SOUND_BAR_BOX);
                score.setVisible(true);
            }
        })));

        // Assigned to the field so getNextButton also works after this setup; getCancelButton
        // stays null unless setMeSetup ran.
        nextButton = new ImageTextButton(nextStr,getSkin(), "boxbutton");
        tb.add(nextButton).row();

        title.setVisible(false);
        title.addAction(Actions.delay(2f, Actions.run(new Runnable() {
            @Override
            public void run() {
                // isWin picks only the sound; the title text is whatever string the caller passed.
                if (isWin)
                AudioManager.instance.play(Constans.SOUND_WIN);
                else AudioManager.instance.play(Constans.SOUND_LOSE);
                title.setVisible(true);
            }
        })));

        nextButton.setVisible(false);
        nextButton.addAction(Actions.delay(2.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                nextButton.setVisible(true);
            }
        })));
        add(tb);
    }

    public ImageTextButton getNextButton() {
        return this.nextButton;
    }

    /**
     * Requires setMeSetup first, because content is null otherwise.
     */
    public void setContent(String next) {
       content.setText(next);

    }

    public ImageTextButton getCancelButton() {
        return cancelButton;
    }
}
