package com.valviza.swing;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTargetAdapter;

/** Implementation of a button that fades in the background and border on mouse over.
 *
 *  The effect is done by capturing an image of the button with border and background as
 *  well as content (label). On mouse over, this image is rendered with varying opacity. The
 *  opacity is determined by an animator and will therefore decrease smoothly after mouse exit. The
 *  original button itself is always rendered without background and border.
 */
public class FadingBackgroundButton extends JButton {
    private static final int FADE_EFFECT_DURATION_MILLIS = 150;

    private float m_Alpha = 0.f;
    private Animator m_Animator;

    // Cached image of the button with background, and whether it is valid for the current animation.
    private BufferedImage m_ImageOfButtonWithBackground;
    private boolean m_ImageUpToDateWithCurrentAnimation = false;

    public FadingBackgroundButton() {
        init();
    }

    public FadingBackgroundButton(Action a) {
        super(a);
        init();
    }

    public FadingBackgroundButton(Icon icon) {
        super(icon);
        init();
    }

    public FadingBackgroundButton(String text, Icon icon) {
        super(text, icon);
        init();
    }

    public FadingBackgroundButton(String text) {
        super(text);
        init();
    }

    private void init() {
        initBackgroundBehaviour();
    }

    public float getAlpha() {
        return m_Alpha;
    }

    /** Alpha should be set only by the animator */
    public void setAlpha(float newValue) {
        m_Alpha = newValue;
    }

    private final void initBackgroundBehaviour() {
        // The button itself is always painted plain. The background and border appear only through
        // the faded overlay.
        setBackgroundPainting(false);
        m_Animator = createFadeEffectAnimator();

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                fadeIn();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                fadeOut();
            }
        });
    }

    private Animator createFadeEffectAnimator() {
        return new Animator(FADE_EFFECT_DURATION_MILLIS, new TimingTargetAdapter() {
            @Override
            public void timingEvent(float fraction) {
                setAlpha(fraction);
                repaint();
            }
        });
    }

    private void fadeIn() {
        restartAnimator(Animator.Direction.FORWARD);
    }

    private void fadeOut() {
        restartAnimator(Animator.Direction.BACKWARD);
    }

    private void restartAnimator(Animator.Direction initialAnimatorDirection) {
        // Stopping first is needed because the start fraction and direction cannot be changed
        // while the animator is running.
        m_Animator.stop();
        // Starting from the current alpha lets a fade reverse mid-way without a jump. Leaving at
        // alpha 0.6 fades down from 0.6, not from 1.
        m_Animator.setStartFraction(m_Alpha);
        m_Animator.setStartDirection(initialAnimatorDirection);
        m_Animator.start();
    }

    // Returns an image with the button rendered. Note: This method changes states of the button but
    // does not trigger paint().
    private BufferedImage getImageWithButtonGraphics() {
        // Background painting is switched on only for the capture and must be switched off again,
        // or the plain button would show its background at full opacity.
        setBackgroundPainting(true);
        BufferedImage imageToRenderWithAlpha = drawButtonOnBufferedImage();
        setBackgroundPainting(false);
        return imageToRenderWithAlpha;
    }

    private void setBackgroundPainting(boolean value) {
        setContentAreaFilled(value);
        setBorderPainted(value);
    }

    private BufferedImage drawButtonOnBufferedImage() {
        // TYPE_INT_ARGB keeps what the look and feel leaves unpainted transparent, so only the
        // painted button is blended using m_Alpha.
        BufferedImage bufferedImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = bufferedImage.createGraphics();
        // super.paint is used so the capture does not recurse into this class's overlay drawing.
        super.paint(g2);
        g2.dispose();
        return bufferedImage;
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        // Once the fade has fully ended, the cache is marked stale so the next fade recaptures it
        // and picks up any text or size change.
        if (!duringFadingAnimation()) {
            m_ImageUpToDateWithCurrentAnimation = false;
            return;
        }

        // The image is captured once per animation and reused for every frame.
        updateImageOfButtonWithBackground();

        drawImageWithAlpha(g, m_ImageOfButtonWithBackground, m_Alpha);
    }

    public boolean duringFadingAnimation() {
        // Alpha is checked as well because a completed fade-in stops the animator at alpha 1, and
        // the overlay must stay while the mouse is still over the button.
        return m_Animator.isRunning() || m_Alpha > 0.f;
    }

    private void updateImageOfButtonWithBackground() {
        if (m_ImageUpToDateWithCurrentAnimation) {
            return;
        }

        m_ImageOfButtonWithBackground = getImageWithButtonGraphics();
        m_ImageUpToDateWithCurrentAnimation = true;
    }

    private void drawImageWithAlpha(Graphics g, BufferedImage bufferedImage, float alpha) {
        // A copy is used so the composite does not carry over into later painting with g.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        g2.drawImage(bufferedImage, 0, 0, null);
        g2.dispose();
    }
}
