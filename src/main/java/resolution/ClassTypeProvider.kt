/*
 * Holds a class reference as a constant value and builds its KClass type. createType resolves a
 * NormalClass by ClassId across the module's dependencies, star-projects its type arguments and
 * wraps it in Array once per array dimension. A LocalClass supplies its type directly. Either
 * result becomes the argument of a non-null KClass type.
 */
package resolution

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.descriptors.findClassAcrossModuleDependencies
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.typeUtil.replaceArgumentsWithStarProjections
import kotlin.reflect.jvm.internal.impl.types.ErrorUtils
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.Variance

class ClassTypeProvider(
        value: ClassRef,
) : ConstantValue<ClassTypeProvider.ClassRef>(value) {

    constructor(typeInfo: ClassTypeInfo) : this(ClassRef.NormalClass(typeInfo))
    constructor(classId: ClassId, arrayDimensions: Int) : this(ClassTypeInfo(classId, arrayDimensions))

    override fun createType(module: ModuleDescriptor): KotlinType {
        val classTypeDesc = module.builtIns.getBuiltInClass(StandardNames.FqNames.kClass.toFqName())!!
        return when (val ref = value) {
            is ClassRef.LocalClass -> ref.type
            is ClassRef.NormalClass -> {
                val (classId, arrayDimensions) = ref.value
                val descriptor = module.findClassAcrossModuleDependencies(classId)
                if (descriptor == null) {
                    // An unresolved class still yields a type: an error type naming the ClassId
                    // and the dimensions, which is then wrapped in KClass like any other type.
                    ErrorUtils.createErrorType("Unresolved type: $classId (arrayDimensions=$arrayDimensions)")
                } else {
                    // Class literals carry no type arguments, so a generic class such as List<E>
                    // becomes List<*>.
                    var type: KotlinType = descriptor.defaultType.replaceArgumentsWithStarProjections()

                    // wrap type into array as many times, as specified in "arrayDimensions"
                    repeat(arrayDimensions) {
                        // Example: List with arrayDimensions 2 becomes Array<Array<List<*>>>, and
                        // createType returns KClass<Array<Array<List<*>>>>. With 0 dimensions the
                        // class type is used unchanged.
                        type = module.builtIns.getArrayType(Variance.INVARIANT, type)
                    }

                    type
                }
            }
        }.let { type ->
            KotlinTypeFactory.simpleNotNullType(Annotations.EMPTY, classTypeDesc, listOf(TypeProjectionImpl(type)))
        }
    }

    sealed class ClassRef {

        data class NormalClass(
                val value: ClassTypeInfo,
        ) : ClassRef()

        data class LocalClass(
                val type: KotlinType,
        ) : ClassRef()

    }

}
