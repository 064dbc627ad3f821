/*
 * Lets an implementing consumer write only its own vertex and colour handling, while the remaining
 * element, end-of-vertex and default-colour calls go to to() through default methods. Each of
 * these returns what to() returns rather than this, so later calls in a chain go straight to the
 * target and skip the wrapper.
 */
package com.dormevio.god.compat;

import com.mojang.blaze3d.vertex.VertexConsumer;

/**
 * A vertex consumer that hands everything but vertex and colour to {@link #to()}.
 */
public interface ForwardingConsumer extends VertexConsumer {

    VertexConsumer to();

    @Override
    default VertexConsumer m_7421_(float u, float v) {
        return to().m_7421_(u, v);
    }

    @Override
    default VertexConsumer m_7122_(int u, int v) {
        return to().m_7122_(u, v);
    }

    @Override
    default VertexConsumer m_7120_(int u, int v) {
        return to().m_7120_(u, v);
    }

    @Override
    default VertexConsumer m_5601_(float x, float y, float z) {
        return to().m_5601_(x, y, z);
    }

    @Override
    default void m_5752_() {
        to().m_5752_();
    }

    @Override
    default void m_7404_(int r, int g, int b, int a) {
        to().m_7404_(r, g, b, a);
    }

    @Override
    default void m_141991_() {
        to().m_141991_();
    }
}
