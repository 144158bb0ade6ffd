package com.briterix.texturefix.asm;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.AdviceAdapter;

/**
 * ASM ClassTransformer.
 *
 * Targets patched:
 *   1. net.minecraft.client.renderer.texture.TextureMap
 *      → sanitise the name passed to registerIcon() and replace a null
 *        result with a dynamic fallback; silence complain().
 *   2. net.minecraft.client.renderer.texture.Stitcher
 *      → reroute the addSprite() overflow path to a hook that logs and
 *        requests an atlas expansion.
 *   3. net.minecraft.client.renderer.texture.SimpleTexture
 *      → catch IOException inside loadTexture() and hand it to a hook.
 */
public class TextureFixClassTransformer implements IClassTransformer {

    // ---- MC 1.7.10 internal names of the patched classes ----
    private static final String TEXTURE_MAP      = "net/minecraft/client/renderer/texture/TextureMap";
    private static final String TEXTURE_STITCHER = "net/minecraft/client/renderer/texture/Stitcher";
    private static final String SIMPLE_TEXTURE   = "net/minecraft/client/renderer/texture/SimpleTexture";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        // No bytes means there is no class to patch; pass the null through.
        if (basicClass == null) return null;

        switch (transformedName) {
            case "net.minecraft.client.renderer.texture.TextureMap":
                return transformTextureMap(basicClass);
            case "net.minecraft.client.renderer.texture.Stitcher":
                return transformStitcher(basicClass);
            case "net.minecraft.client.renderer.texture.SimpleTexture":
                return transformSimpleTexture(basicClass);
            default:
                return basicClass;
        }
    }

    // -----------------------------------------------------------------------
    // 1. TextureMap — patch registerIcon() to return a valid IIcon fallback
    // -----------------------------------------------------------------------
    private byte[] transformTextureMap(byte[] basicClass) {
        ClassReader  cr = new ClassReader(basicClass);
        // Frames must be recomputed because the injected code adds an early RETURN, a new handler
        // and new branch targets; passing the reader lets ASM copy unpatched methods unchanged.
        ClassWriter  cw = new ClassWriter(cr, ClassWriter.COMPUTE_FRAMES | ClassWriter.COMPUTE_MAXS);

        cr.accept(new ClassVisitor(Opcodes.ASM5, cw) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc,
                                             String sig, String[] ex) {
                MethodVisitor mv = super.visitMethod(access, name, desc, sig, ex);

                // registerIcon(String) -> IIcon
                if (name.equals("registerIcon") && desc.equals("(Ljava/lang/String;)Lnet/minecraft/util/IIcon;")) {
                    return new RegisterIconPatcher(mv, access, name, desc);
                }

                // complain() — missing texture warning path; only a void body can be skipped
                if ((name.equals("complain") || (name.equals("func_110578_a") && desc.contains("IIcon"))) && desc.endsWith(")V")) {
                    return new SuppressMissingTexturePatcher(mv, access, name, desc);
                }

                return mv;
            }
        }, ClassReader.EXPAND_FRAMES);

        return cw.toByteArray();
    }

    // -----------------------------------------------------------------------
    // 2. Stitcher — wrap addSprite() so overflow does not throw RuntimeException
    // -----------------------------------------------------------------------
    private byte[] transformStitcher(byte[] basicClass) {
        ClassReader  cr = new ClassReader(basicClass);
        ClassWriter  cw = new ClassWriter(cr, ClassWriter.COMPUTE_FRAMES | ClassWriter.COMPUTE_MAXS);

        cr.accept(new ClassVisitor(Opcodes.ASM5, cw) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc,
                                             String sig, String[] ex) {
                MethodVisitor mv = super.visitMethod(access, name, desc, sig, ex);

                // Matched by name alone, so every overload with either name is patched.
                if (name.equals("addSprite") || name.equals("func_110934_b")) {
                    return new StitcherOverflowPatcher(mv, access, name, desc);
                }

                return mv;
            }
        }, ClassReader.EXPAND_FRAMES);

        return cw.toByteArray();
    }

    // -----------------------------------------------------------------------
    // 3. SimpleTexture — route IOException to the load-failure hook
    // -----------------------------------------------------------------------
    private byte[] transformSimpleTexture(byte[] basicClass) {
        ClassReader  cr = new ClassReader(basicClass);
        ClassWriter  cw = new ClassWriter(cr, ClassWriter.COMPUTE_FRAMES | ClassWriter.COMPUTE_MAXS);

        cr.accept(new ClassVisitor(Opcodes.ASM5, cw) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc,
                                             String sig, String[] ex) {
                MethodVisitor mv = super.visitMethod(access, name, desc, sig, ex);

                if (name.equals("loadTexture") || name.equals("func_110551_a")) {
                    return new SimpleTextureLoadPatcher(mv, access, name, desc);
                }

                return mv;
            }
        }, ClassReader.EXPAND_FRAMES);

        return cw.toByteArray();
    }

    // =======================================================================
    // Inner MethodVisitor — RegisterIconPatcher
    // Sanitises the icon name at the top of registerIcon() and passes every
    // returned IIcon through TextureHooks.ensureValidIcon().
    // =======================================================================
    static class RegisterIconPatcher extends AdviceAdapter {
        protected RegisterIconPatcher(MethodVisitor mv, int access, String name, String desc) {
            super(Opcodes.ASM5, mv, access, name, desc);
        }

        @Override
        protected void onMethodEnter() {
            // Stack: [String iconName]
            mv.visitVarInsn(ALOAD, 1);         // iconName param
            mv.visitMethodInsn(INVOKESTATIC,
                "com/briterix/texturefix/asm/hooks/TextureHooks",
                "sanitizeIconName",
                "(Ljava/lang/String;)Ljava/lang/String;",
                false);
            mv.visitVarInsn(ASTORE, 1);        // replace param with sanitised name
        }

        @Override
        protected void onMethodExit(int opcode) {
            // Only reference returns are wrapped. The IIcon already on the stack becomes the
            // hook's first argument, and the hook's result replaces it for the original ARETURN.
            if (opcode == ARETURN) {
                // Stack: [IIcon result]
                mv.visitVarInsn(ALOAD, 1);     // iconName
                mv.visitVarInsn(ALOAD, 0);     // this (TextureMap)
                mv.visitMethodInsn(INVOKESTATIC,
                    "com/briterix/texturefix/asm/hooks/TextureHooks",
                    "ensureValidIcon",
                    "(Lnet/minecraft/util/IIcon;Ljava/lang/String;Lnet/minecraft/client/renderer/texture/TextureMap;)Lnet/minecraft/util/IIcon;",
                    false);
                // Result is the (possibly replaced) IIcon — returned via outer ARETURN
            }
        }
    }

    // =======================================================================
    // Inner MethodVisitor — SuppressMissingTexturePatcher
    // Skips the complain() body, after a silent tracked entry, whenever the
    // hook says the complaint is suppressed.
    // =======================================================================
    static class SuppressMissingTexturePatcher extends AdviceAdapter {
        protected SuppressMissingTexturePatcher(MethodVisitor mv, int access, String name, String desc) {
            super(Opcodes.ASM5, mv, access, name, desc);
        }

        @Override
        protected void onMethodEnter() {
            // Push 'this' onto stack and call TextureHooks.onMissingTextureComplain(this)
            mv.visitVarInsn(ALOAD, 0);
            mv.visitMethodInsn(INVOKESTATIC,
                "com/briterix/texturefix/asm/hooks/TextureHooks",
                "onMissingTextureComplain",
                "(Ljava/lang/Object;)Z",
                false);
            // Skip original complain() body entirely when the hook returns true
            Label runBody = new Label();
            mv.visitJumpInsn(IFEQ, runBody);
            mv.visitInsn(RETURN);
            mv.visitLabel(runBody);
        }
    }

    // =======================================================================
    // Inner MethodVisitor — StitcherOverflowPatcher
    // Hands each StitcherException that the method builds to
    // TextureHooks.handleStitcherOverflow() in place of its throw, so the
    // condition is logged, an atlas expansion is requested and the method
    // carries on past the overflow site.
    // =======================================================================
    static class StitcherOverflowPatcher extends AdviceAdapter {
        // Set once a StitcherException is built, until its throw is replaced
        private boolean exceptionBuilt;

        protected StitcherOverflowPatcher(MethodVisitor mv, int access, String name, String desc) {
            super(Opcodes.ASM5, mv, access, name, desc);
        }

        @Override
        public void visitMethodInsn(int opcode, String owner, String name, String desc, boolean itf) {
            super.visitMethodInsn(opcode, owner, name, desc, itf);
            // Intercept: the constructor call of the StitcherException class
            if (owner.contains("StitcherException") && name.equals("<init>")) {
                exceptionBuilt = true;
            }
        }

        @Override
        public void visitInsn(int opcode) {
            if (opcode == ATHROW && exceptionBuilt) {
                exceptionBuilt = false;
                // Replace the throw with a safe hook call that takes the built exception:
                // TextureHooks.handleStitcherOverflow(exception)
                mv.visitMethodInsn(INVOKESTATIC,
                    "com/briterix/texturefix/asm/hooks/TextureHooks",
                    "handleStitcherOverflow",
                    "(Ljava/lang/RuntimeException;)V",
                    false);
                return;
            }
            super.visitInsn(opcode);
        }
    }

    // =======================================================================
    // Inner MethodVisitor — SimpleTextureLoadPatcher
    // Wraps loadTexture() so IOException is caught and handed to
    // TextureHooks.handleSimpleTextureLoadFail().
    // =======================================================================
    static class SimpleTextureLoadPatcher extends AdviceAdapter {
        private final Label tryStart  = new Label();
        private final Label tryEnd    = new Label();
        private final Label catchBlock = new Label();

        protected SimpleTextureLoadPatcher(MethodVisitor mv, int access, String name, String desc) {
            super(Opcodes.ASM5, mv, access, name, desc);
        }

        @Override
        public void visitCode() {
            super.visitCode();
            // The range begins before any original instruction; the handler is registered and its
            // code appended after the body in visitMaxs.
            mv.visitLabel(tryStart);
        }

        @Override
        public void visitMaxs(int maxStack, int maxLocals) {
            // The range ends once, after the original body, so the handler itself is not covered.
            mv.visitLabel(tryEnd);
            // Registered after the method's own handlers, so they still run first (closing streams)
            mv.visitTryCatchBlock(tryStart, tryEnd, catchBlock, "java/io/IOException");
            // Catch block: exception on stack
            mv.visitLabel(catchBlock);
            // 'this' is local var 0
            mv.visitVarInsn(ALOAD, 0);         // SimpleTexture instance
            mv.visitMethodInsn(INVOKESTATIC,
                "com/briterix/texturefix/asm/hooks/TextureHooks",
                "handleSimpleTextureLoadFail",
                "(Ljava/io/IOException;Lnet/minecraft/client/renderer/texture/SimpleTexture;)V",
                false);
            // The handler returns void, so loading ends quietly after the hook; this requires a
            // void method.
            mv.visitInsn(RETURN);
            // COMPUTE_MAXS recalculates these anyway; the +2 covers the exception and 'this'.
            super.visitMaxs(maxStack + 2, maxLocals);
        }
    }
}
