package app.gula.engine.contracts;

import androidx.compose.ui.platform.ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0;

import kotlin.uuid.UuidKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/**
 * Element indices 0 to 3 follow the order fields are added to the descriptor, and each index also
 * picks its presence bit.
 */
public final class PageRegion$$serializer implements GeneratedSerializer {
    public static final PageRegion$$serializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        PageRegion$$serializer pageRegion$$serializer = new PageRegion$$serializer();
        INSTANCE = pageRegion$$serializer;
        // The count 4 must equal the number of addElement calls; false marks each element as
        // required.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("app.gula.engine.contracts.PageRegion", pageRegion$$serializer, 4);
        // Changing this order shifts every index used in deserialize and serialize.
        pluginGeneratedSerialDescriptor.addElement("left", false);
        pluginGeneratedSerialDescriptor.addElement("top", false);
        pluginGeneratedSerialDescriptor.addElement("width", false);
        pluginGeneratedSerialDescriptor.addElement("height", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override 
    public final KSerializer[] childSerializers() {
        DoubleSerializer doubleSerializer = DoubleSerializer.INSTANCE;
        return new KSerializer[]{doubleSerializer, doubleSerializer, doubleSerializer, doubleSerializer};
    }

    @Override 
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
        // Zero defaults are placeholders; presence is judged from seenFields, so an explicit 0.0
        // still counts as given.
        double left = 0.0d;
        int seenFields = 0;
        boolean decoding = true;
        double top = 0.0d;
        double height = 0.0d;
        double width = 0.0d;
        while (decoding) {
            int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
            // -1 is the decoder's signal that the structure has ended.
            if (decodeElementIndex != -1) {
                if (decodeElementIndex != 0) {
                    if (decodeElementIndex != 1) {
                        if (decodeElementIndex != 2) {
                            if (decodeElementIndex != 3) {
                                // Any index other than 0 to 3 is not a PageRegion element.
                                ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0.m(decodeElementIndex);
                                return null;
                            }
                            height = beginStructure.decodeDoubleElement(serialDescriptor, 3);
                            // Each bit is 1 shifted left by the element index; the constructor
                            // needs all four, mask 15.
                            seenFields |= 8;
                        } else {
                            width = beginStructure.decodeDoubleElement(serialDescriptor, 2);
                            seenFields |= 4;
                        }
                    } else {
                        top = beginStructure.decodeDoubleElement(serialDescriptor, 1);
                        seenFields |= 2;
                    }
                } else {
                    left = beginStructure.decodeDoubleElement(serialDescriptor, 0);
                    seenFields |= 1;
                }
            } else {
                decoding = false;
            }
        }
        // The structure is closed before construction, so range errors surface only after the
        // whole object has been read.
        beginStructure.endStructure(serialDescriptor);
        return new PageRegion(seenFields, left, top, width, height);
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public final void serialize(UuidKt encoder, Object obj) {
        PageRegion pageRegion = (PageRegion) obj;
        SerialDescriptor serialDescriptor = descriptor;
        UuidKt beginStructure = encoder.beginStructure(serialDescriptor);
        // Always writes all four fields in index order, so reading the output back yields mask 15.
        beginStructure.encodeDoubleElement(serialDescriptor, 0, pageRegion.left);
        beginStructure.encodeDoubleElement(serialDescriptor, 1, pageRegion.top);
        beginStructure.encodeDoubleElement(serialDescriptor, 2, pageRegion.width);
        beginStructure.encodeDoubleElement(serialDescriptor, 3, pageRegion.height);
        beginStructure.endStructure(serialDescriptor);
    }
}
